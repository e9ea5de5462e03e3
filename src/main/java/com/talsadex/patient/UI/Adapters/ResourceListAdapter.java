/*
 * Binds a list of resource records to list rows, using one reused holder of child views per row.
 * getView fills the title and subtitle from the record's material, then runs three setters in
 * turn: the thumbnail image, the thumbnail label, and the status border and icon. The thumbnail
 * and the label choose by the same order: thumbnail URL (image only), then link URL, then media
 * type, where "application/pdf" means PDF and any other non-empty type means video. The status
 * setter reads the app-wide download-media setting and the material's media status.
 * setResourceReadStatus supplies the read or unread look that the download states build on.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.ImageCacheManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.List;
import java.util.regex.Pattern;

public class ResourceListAdapter extends BaseAdapter {
    /**
     * Added to the thumbnail view's current width and height when the image is requested. A view
     * not yet laid out (size 0) asks for a 300 by 300 image, and a view 200 wide asks for 500.
     */
    private static final int CONSTANT_IMAGE_SIZE = 300;

    private Context context;
    /**
     * May be null, in which case getCount reports no rows. setResources replaces it without
     * calling notifyDataSetChanged, so the list only redraws once the caller notifies it.
     */
    private List<IHHAPI_Resource> resources;


    public ResourceListAdapter(Context context, List<IHHAPI_Resource> resources) {
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return resources == null ? 0 : resources.size();
    }


    @Override
    public Object getItem(int pos) {
        return resources.get(pos);
    }


    @Override
    public long getItemId(int pos) {
        // Every row reports the same id, 0.
        return 0;
    }

    public void setResources(List<IHHAPI_Resource> resources) {
        this.resources = resources;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ResourceViewHolder holder;

        // Only a fresh row inflates the layout and looks up its children. A recycled row gets its
        // holder back from the tag, so each setter below must set every view it touches, or the
        // earlier row's values stay visible.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_resource, parent, false);

            holder = new ResourceViewHolder();

            holder.title = (TextView) view.findViewById(R.id.resource_item_title);
            holder.subTitle = (TextView) view.findViewById(R.id.resource_item_name);
            holder.thumbnail = (ImageView) view.findViewById(R.id.resource_item_thumbnail);
            holder.thumbnailText = (TextView) view.findViewById(R.id.resource_item_thumbnail_text);
            holder.resourceStatusBorder = (LinearLayout) view
                    .findViewById(R.id.resource_item_status_border);
            holder.resourceStatusIcon = (ImageView) view
                    .findViewById(R.id.resource_item_status_icon);

            view.setTag(holder);
        } else {
            holder = (ResourceViewHolder) view.getTag();
        }

        // Indexes the list directly, so pos must be below getCount; the list is non-null here
        // because getCount returned a nonzero size.
        final IHHAPI_Resource resource = resources.get(pos);

        holder.title.setText(resource.getResourceMaterial().getName());
        holder.subTitle.setText(resource.getResourceMaterial().getTitle());

        // These run after the text is set because the status step also recolours the title and
        // subtitle.
        setThumbnail(holder, resource);
        setThumbnailText(holder, resource);
        setResourceMediaDownloadStatus(holder, resource);

        Fonts.setFont(context, holder.title, 1);
        Fonts.setFont(context, holder.subTitle, 2);
        Fonts.setFont(context, holder.thumbnailText, 1);

        return view;
    }

    private void setThumbnail(ResourceViewHolder resourceViewHolder, IHHAPI_Resource resource) {
        String imageUrl = resource.getResourceMaterial().getThumbnailUrl();

        // A thumbnail URL takes precedence over the link and media-type icons, so a link with its
        // own thumbnail shows the image.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // drop the query part of the thumbnail URL
            String[] imageUrlArray = TextUtils.split(imageUrl, Pattern.quote("?"));

            String newImageUrl = (imageUrlArray.length > 1) ? "https:" + imageUrlArray[0] : "https:" + imageUrl;

            // The cache manager gets the target view, an empty placeholder, the padded size from
            // CONSTANT_IMAGE_SIZE and a listener whose callback does nothing.
            ImageCacheManager.getSharedInstance()
                    .loadImage(newImageUrl,
                            ImageLoader.EMPTY_PLACEHOLDER,
                            resourceViewHolder.thumbnail,
                            resourceViewHolder.thumbnail.getWidth() + CONSTANT_IMAGE_SIZE,
                            resourceViewHolder.thumbnail.getHeight() + CONSTANT_IMAGE_SIZE,
                            new ImageLoader.ImageLoadedListener() {
                                @Override
                                public void imageLoaded() {

                                }
                            },
                            context);
        } else if (resource.getResourceMaterial().getUrl() != null && !resource.getResourceMaterial().getUrl().isEmpty()) {
            // Without a thumbnail, a non-empty link URL shows the link icon before the media type
            // is looked at.
            resourceViewHolder.thumbnail.setImageResource(R.drawable.ic_resource_thumbnail_link);
        } else if (resource.getResourceMaterial().getMediaType() != null && !resource
                .getResourceMaterial()
                .getMediaType().isEmpty()) {
            // Only the exact string "application/pdf" picks the PDF icon; every other non-empty
            // type falls to the video icon.
            if (resource.getResourceMaterial().getMediaType().equals("application/pdf")) {
                resourceViewHolder.thumbnail.setImageResource(R.drawable.ic_resource_thumbnail_pdf);
            } else {
                resourceViewHolder.thumbnail.setImageResource(R.drawable.ic_resource_thumbnail_video);
            }
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous row's
            // thumbnail.
            resourceViewHolder.thumbnail.setImageDrawable(null);
        }
    }

    /**
     * The label follows the same link, then pdf, then video order as the icon. A row with neither
     * a URL nor a media type gets an empty label.
     */
    private void setThumbnailText(ResourceViewHolder resourceViewHolder, IHHAPI_Resource resource) {
        if (resource.getResourceMaterial().getUrl() != null && !resource.getResourceMaterial().getUrl().isEmpty()) {
            resourceViewHolder.thumbnailText
                    .setText(context.getResources().getString(R.string.label_link));
        } else if (resource.getResourceMaterial().getMediaType() != null && !resource
                .getResourceMaterial().getMediaType().isEmpty()) {
            if (resource.getResourceMaterial().getMediaType().equals("application/pdf")) {
                resourceViewHolder.thumbnailText
                        .setText(context.getResources().getString(R.string.label_pdf));
            } else {
                resourceViewHolder.thumbnailText
                        .setText(context.getResources().getString(R.string.label_video));
            }
        } else {
            // Set explicitly so a recycled row loses its old label.
            resourceViewHolder.thumbnailText.setText("");
        }
    }

    private void setResourceMediaDownloadStatus(ResourceViewHolder resourceViewHolder,
                                                IHHAPI_Resource resource) {
        // When media download is off, or the resource is a link, only the read state is shown; the
        // media status is read only for non-link resources with download on.
        if (UserAppSettingsManager.getSharedInstance().isDownloadMedia()) {
            if (resource.getResourceMaterial().getUrl() != null && !resource.getResourceMaterial().getUrl().isEmpty()) {
                setResourceReadStatus(resourceViewHolder, resource);
            } else {
                // Statuses 0 and 1 show the downloading border colour with an animated icon.
                // Status 2 sets the incomplete colour and arrow, then lets the read state
                // overwrite them.
                switch (resource.getResourceMaterial().getMediaStatus()) {
                    case 0: {
                        // pending
                        setResourceReadStatus(resourceViewHolder, resource);
                        resourceViewHolder.resourceStatusBorder.setBackgroundColor(context.getResources()
                                .getColor(R.color.workout_list_downloading_status_color));

                        // The cast needs the drawable to be an AnimationDrawable, and start is
                        // called after the resource is set so that the newly set drawable
                        // animates.
                        resourceViewHolder.resourceStatusIcon.setImageResource(R.drawable.pending_animation);
                        ((AnimationDrawable) resourceViewHolder.resourceStatusIcon.getDrawable())
                                .start();

                        // In the pending case, setResourceReadStatus runs before the pending border
                        // and icon are set, so only its text colours remain.
                        break;
                    }
                    // While downloading, the read state is applied first for the title colours,
                    // then the border and icon are replaced.
                    case 1: {
                        setResourceReadStatus(resourceViewHolder, resource);
                        resourceViewHolder.resourceStatusBorder.setBackgroundColor(context.getResources()
                                .getColor(R.color.workout_list_downloading_status_color));
                        resourceViewHolder.resourceStatusIcon
                                .setImageResource(R.drawable.downloading_animation);
                        ((AnimationDrawable) resourceViewHolder.resourceStatusIcon.getDrawable())
                                .start();
                        break;
                    }
                    case 2: {
                        resourceViewHolder.resourceStatusBorder.setBackgroundColor(context.getResources().getColor(
                                R.color.workout_list_item_status_incomplete_color));
                        resourceViewHolder.resourceStatusIcon
                                .setImageResource(R.drawable.ic_resource_arrow);

                        // Because this runs last, its border and icon replace the two set just
                        // above. A status-2 row therefore ends up looking the same as with
                        // download turned off.
                        setResourceReadStatus(resourceViewHolder, resource);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            setResourceReadStatus(resourceViewHolder, resource);
        }
    }

    private void setResourceReadStatus(ResourceViewHolder resourceViewHolder,
                                       IHHAPI_Resource resource) {
        // Read rows get the completed border colour, a checkmark and the complete text colour;
        // unread rows get the incomplete border, an arrow and black text. Both branches set all
        // four views, which the download states rely on.
        if (resource.isRead()) {
            resourceViewHolder.resourceStatusBorder.setBackgroundColor(context.getResources()
                    .getColor(R.color.resource_list_item_status_completed_color));
            resourceViewHolder.resourceStatusIcon.setImageResource(R.drawable.ic_resource_checkmark);

            resourceViewHolder.title.setTextColor(context.getResources()
                    .getColor(R.color.resource_list_item_complete_text_color));
            resourceViewHolder.subTitle.setTextColor(context.getResources()
                    .getColor(R.color.resource_list_item_complete_text_color));
        } else {
            resourceViewHolder.resourceStatusBorder.setBackgroundColor(context.getResources().getColor(
                    R.color.resource_list_item_status_incomplete_color));
            resourceViewHolder.resourceStatusIcon.setImageResource(R.drawable.ic_resource_arrow);

            resourceViewHolder.title
                    .setTextColor(context.getResources().getColor(R.color.colorBlack));
            resourceViewHolder.subTitle
                    .setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Stored as the row view's tag so that getView skips the findViewById lookups on recycled
     * rows.
     */
    private class ResourceViewHolder {
        private TextView title;
        private TextView subTitle;
        private ImageView thumbnail;
        private TextView thumbnailText;

        private LinearLayout resourceStatusBorder;
        private ImageView resourceStatusIcon;
    }
}
