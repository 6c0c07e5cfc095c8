// Stand-in for the ads SDK's native ad loader builder (no network).
package b.e.b.b.g.a;

import android.os.RemoteException;

public class ec2 {
    private x3 listener;

    ec2() {
    }

    // Sets the native ad listener.
    public void a(x3 listener) throws RemoteException {
        this.listener = listener;
    }

    // Builds: returns the listener the loader hands its ads to.
    public x3 b1() throws RemoteException {
        return listener;
    }
}
