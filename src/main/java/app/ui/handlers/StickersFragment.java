/*
 * Builds one tab of the sticker picker: a three-column grid of the bundled stickers for one
 * category, followed by any remote stickers listed for it in optional JSON data. onCreateView
 * loads an interstitial ad and reads the category index and the data from the arguments. It takes
 * the category names from the JSON or from AppConfig, then fills the stickers list and attaches
 * the adapter. The adapter binds each cell with Glide, from a resource id or a URL, and gives it a
 * StickerClickListener that reads the same stickers list by position.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talrivo.photoframes.editor.maker.AppConfig;
import app.ui.Sticker;

import com.talrivo.photoframes.editor.maker.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickersFragment extends Fragment {
    /**
     * Category names; the entry at position picks both the bundled resource ids and the JSON key
     * for remote stickers.
     */
    public String[] categories;
    /**
     * Raw JSON from the "data" argument; when it is null, no remote stickers are added.
     */
    public String dataJson;
    public DisplayMetrics displayMetrics;
    public InterstitialAd interstitialAd;
    public int[] stickerIds;
    public ArrayList<Sticker> stickers;
    public RecyclerView recyclerView;
    /**
     * Index into categories, taken from the "position" argument, default 0.
     */
    public int position;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.stickers_fragment, viewGroup, false);
        this.interstitialAd = new InterstitialAd(getContext());
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        this.displayMetrics = getResources().getDisplayMetrics();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.position = arguments.getInt("position", 0);
            if (arguments.getString("data") != null) {
                this.dataJson = arguments.getString("data");
                try {
                    // The names come from one comma-separated string at Stickers.categories, so
                    // "Love,Fun" gives ["Love", "Fun"]. split does not trim spaces, so each name
                    // must match the AppConfig lookup and the JSON key exactly.
                    this.categories = new JSONObject(this.dataJson).getJSONObject("Stickers").getString("categories").split(",");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Data without the category list falls back to the bundled one.
                    this.categories = AppConfig.stickerCategories;
                }
            } else {
                this.categories = AppConfig.stickerCategories;
            }
        }
        // Needs arguments, since categories is only set inside that block. position must be a
        // valid index into categories.
        this.stickerIds = AppConfig.getStickerIds(this.categories[this.position]);
        this.stickers = new ArrayList<>();
        // Bundled stickers are added first, so remote stickers always come after them in the grid.
        for (int stickerId : this.stickerIds) {
            Sticker sticker = new Sticker();
            sticker.local = true;
            sticker.resId = stickerId;
            this.stickers.add(sticker);
        }
        String str = this.dataJson;
        if (str != null) {
            try {
                // Remote stickers sit under the category name plus " Stickers", so category "Love"
                // reads the array "Love Stickers". A missing key gives null and adds nothing.
                JSONArray jSONArray = new JSONObject(str).optJSONArray(this.categories[this.position] + " Stickers");
                if (jSONArray != null && jSONArray.length() > 0) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // Each element must be an object with a Stickerurl string. The first one
                        // that isn't throws, and the catch keeps the stickers added before it.
                        String string = jSONArray.getJSONObject(i).getString("Stickerurl");
                        Sticker sticker2 = new Sticker();
                        sticker2.url = string;
                        sticker2.local = false;
                        this.stickers.add(sticker2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        // Three columns, matching the card width of a third of the screen set in the view holder.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.recyclerView.setAdapter(new StickerAdapter());
        return inflate;
    }

    public class StickerAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater = LayoutInflater.from(StickersFragment.this.getContext());
        // Outer fragment, read by the item click listeners
        public final StickersFragment fragment = StickersFragment.this;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
            // Local stickers load by resource id and remote ones by URL; both show the loading
            // drawable until the image arrives.
            Sticker sticker = stickers.get(i);
            (sticker.isLocal() ? Glide.with(StickersFragment.this.getContext()).load(Integer.valueOf(sticker.getResId())) : Glide.with(StickersFragment.this.getContext()).load(sticker.url))
                    .placeholder(R.drawable.sticker_loading).into(stickerViewHolder.image);
            // A new listener is set on each bind, so a recycled cell's click follows its current
            // position.
            stickerViewHolder.image.setOnClickListener(new StickerClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent; the view holder sets the card and image sizes itself.
            return new StickerViewHolder(this.inflater.inflate(R.layout.sticker_item, null));
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public final CardView card;
            public final ImageView image;

            public StickerViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.imageView);
                this.card = view.findViewById(R.id.item_card);
                // Sizes follow screen width: on a 1080-pixel-wide screen the card is 360 by 360
                // and the image 270 by 270, so the image fits inside its cell.
                this.card.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 3;
                this.card.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 3;
                this.image.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 4;
                this.image.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 4;
            }
        }
    }
}
