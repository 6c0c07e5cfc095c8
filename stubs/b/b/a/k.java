// Stand-in for the image loader's request manager: starts a load request for a model.
package b.b.a;

public class k {
    // A request for the model: a file path or http(s) URL String, a File, or an Integer drawable id.
    public j a(Object model) {
        j request = new j();
        request.G = model;
        request.M = true;
        return request;
    }

    // A request with no model yet.
    public j c() {
        return new j();
    }
}
