/*
 * Binds a caller-supplied list of clinic locations into RecyclerView rows. Each row shows a
 * numbered name, the address, the city line, a distance when one is known, a thumbnail when a URL
 * is present, and a show-more button. Row taps and show-more taps go to the ItemClickListener
 * given at construction. The adapter keeps the caller's list reference, so getItemCount and
 * onBindViewHolder always read the caller's current contents.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_ClinicLocation;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;

public class LeadGenerationMapRecyclerViewAdapter extends RecyclerView.Adapter<LeadGenerationMapRecyclerViewAdapter.ClinicLocationViewHolder> {

    /**
     * itemClicked receives the row position captured at bind time. showMoreClicked carries no
     * position, so the receiver decides what to load next.
     */
    public interface ItemClickListener{
        void itemClicked(int position);
        void showMoreClicked();
    }

    private Context context;
    private ArrayList<IHHAPI_ClinicLocation> clinicLocations;
    private ItemClickListener itemClickListener;

    /**
     * The list is stored as given, not copied. Later changes to it appear only after the usual
     * RecyclerView notify call. The listener may be null, because both click handlers check for
     * that.
     */
    public LeadGenerationMapRecyclerViewAdapter(Context context, ArrayList<IHHAPI_ClinicLocation> clinicLocations, ItemClickListener itemClickListener){
        this.context = context;
        this.clinicLocations = clinicLocations;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public LeadGenerationMapRecyclerViewAdapter.ClinicLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lead_generation_map, parent, false);
        return new LeadGenerationMapRecyclerViewAdapter.ClinicLocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeadGenerationMapRecyclerViewAdapter.ClinicLocationViewHolder holder, int position) {
        IHHAPI_ClinicLocation clinicLocation = clinicLocations.get(position);
        // The title format takes a one-based row number, so position 0 is shown as 1, followed by
        // the clinic name.
        holder.textViewName.setText(context.getResources().getString(R.string.lead_generartion_location_title, position + 1, clinicLocation.getName()));
        // The two address lines are joined with one space. By Java string concatenation, a null
        // part would appear as the text "null".
        holder.textViewAddress.setText(clinicLocation.getAddress1() + " " + clinicLocation.getAddress2());
        holder.textViewZip.setText(clinicLocation.getCity() + ", " + clinicLocation.getState() + " " + clinicLocation.getZip());
        // Visibility and text both use the distance from the user location, so the row is shown
        // only when that distance is known.
        if (clinicLocation.getDistanceFromUserLocation() > 0){
            holder.textViewDistance.setVisibility(View.VISIBLE);
            holder.textViewDistance.setText(context.getResources().getString(R.string.lead_generartion_location_distance, clinicLocation.getDistanceFromUserLocation()));
        }else {
            holder.textViewDistance.setVisibility(View.GONE);
        }

        // With a null or empty URL the thumbnail is set INVISIBLE rather than GONE, so the row
        // keeps its layout space. Each bind builds a new ImageLoader with the current session's
        // authorization headers. The URL first goes through Common.getRedirectQueryParamUrl.
        if (clinicLocation.getThumbnailUrl() != null && !clinicLocation.getThumbnailUrl().isEmpty()){
            holder.imageViewThumbnail.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(context, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
            imageLoader.loadImage(Common.getRedirectQueryParamUrl(clinicLocation.getThumbnailUrl()), 0, holder.imageViewThumbnail, context);
        }else {
            holder.imageViewThumbnail.setVisibility(View.INVISIBLE);
        }

        // The position reported is the one captured when this row was bound, not read again at tap
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.itemClicked(position);
                }
            }
        });

        // The button is GONE unless the location reports more pages. Its listener is attached on
        // every bind anyway, but a GONE button receives no taps.
        holder.buttonShowMore.setVisibility(clinicLocation.isMorePagesAvaiable() ? View.VISIBLE : View.GONE);
        holder.buttonShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.showMoreClicked();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return clinicLocations.size();
    }

    /**
     * Looks up the six row views once per inflated row, so each later bind reuses them without
     * searching the view hierarchy again.
     */
    class ClinicLocationViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewName;

        public TextView textViewAddress;

        public TextView textViewZip;

        public TextView textViewDistance;

        public ImageView imageViewThumbnail;

        public Button buttonShowMore;

        public ClinicLocationViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.lead_generation_text_clinic_name);
            textViewAddress = itemView.findViewById(R.id.lead_generation_text_clinic_address);
            textViewZip = itemView.findViewById(R.id.lead_generation_text_clinic_zip);
            textViewDistance = itemView.findViewById(R.id.lead_generation_text_clinic_distance);
            imageViewThumbnail = itemView.findViewById(R.id.lead_generation_thumbnail);
            buttonShowMore = itemView.findViewById(R.id.lead_generation_button_show_more);
        }
    }
}
