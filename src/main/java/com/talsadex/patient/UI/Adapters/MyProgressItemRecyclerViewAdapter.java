/*
 * Shows progress items in a grid cell each: a label, plus either a loaded image or a video icon. A
 * tap on the image passes the whole item list and the tapped index to ItemClickDelegate.
 * MyProgressSectionRecyclerViewAdapter creates one instance of this adapter per section bind. It
 * passes the section's item list and a shared delegate.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.MyProgressItem;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;

public class MyProgressItemRecyclerViewAdapter extends RecyclerView.Adapter<MyProgressItemRecyclerViewAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<MyProgressItem> myProgressItems;
    private ItemClickDelegate itemClickDelegate;

    public MyProgressItemRecyclerViewAdapter(Context context, ArrayList<MyProgressItem> myProgressItems, ItemClickDelegate itemClickDelegate){
        this.context = context;
        this.myProgressItems = myProgressItems;
        this.itemClickDelegate = itemClickDelegate;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_progress_item_custom_row_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MyProgressItem item = myProgressItems.get(position);
        holder.itemLabel.setText(item.getItemLabel());
        // Clears the drawable first, so a recycled cell never shows an earlier item's picture.
        // Video items and items without a URL therefore stay blank.
        holder.itemImage.setImageDrawable(null);
        // For an image with a URL, the video icon is hidden and the URL is loaded as is, with the
        // session's authorization headers. It does not go through the redirect conversion used by
        // the other adapters.
        if (item.getMediaType() != null && item.getMediaType().equals(MyProgressItem.MediaType.IMAGE) && item.getMediaURL() != null) {
            holder.itemIconVideo.setVisibility(View.GONE);
           ImageLoader imageLoader = new ImageLoader(context, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
            imageLoader.loadImage(item.getMediaURL(), 0, holder.itemImage, context);
        }else if (item.getMediaType() != null && item.getMediaType().equals(MyProgressItem.MediaType.VIDEO) && item.getMediaURL() != null){
            holder.itemIconVideo.setVisibility(View.VISIBLE);
        }
        // The listener is on the image, not the whole cell. The delegate is called without a null
        // check, so one must be supplied. It gets the full list and the position captured at bind
        // time.
        holder.itemImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                itemClickDelegate.onItemClicked(myProgressItems, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myProgressItems.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView itemLabel;
        private ImageView itemImage;
        private ImageView itemIconVideo;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLabel = itemView.findViewById(R.id.item_label);
            itemImage = itemView.findViewById(R.id.item_image);
            itemIconVideo = itemView.findViewById(R.id.item_icon_video);
        }
    }

    /**
     * Receives the section's complete list and the tapped index, so the receiver can work with
     * neighbouring items as well as the tapped one.
     */
    public interface ItemClickDelegate{
        void onItemClicked(ArrayList<MyProgressItem> dataList, int currentIndex);
    }
}
