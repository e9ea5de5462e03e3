/*
 * Lists progress sections, each with a label and a nested three-column grid of its items. Every
 * bind gives the inner RecyclerView a new layout manager and a new
 * MyProgressItemRecyclerViewAdapter built from that section's items. One ItemClickDelegate is
 * passed through to every grid, so taps from any section reach the same receiver together with
 * that section's list.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.patient.Model.MyProgressSection;
import com.talsadex.patient.R;

import java.util.List;

public class MyProgressSectionRecyclerViewAdapter extends RecyclerView.Adapter<MyProgressSectionRecyclerViewAdapter.SectionViewHolder> {

    private Context context;
    private List<MyProgressSection> myProgressSections;
    private MyProgressItemRecyclerViewAdapter.ItemClickDelegate itemClickDelegate;

    public MyProgressSectionRecyclerViewAdapter(Context context, List<MyProgressSection> myProgressSections, MyProgressItemRecyclerViewAdapter.ItemClickDelegate itemClickDelegate){
        this.context = context;
        this.myProgressSections = myProgressSections;
        this.itemClickDelegate = itemClickDelegate;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_progress_section_custom_row_layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        MyProgressSection section = myProgressSections.get(position);
        holder.sectionLabel.setText(section.getSectionLabel());

        // Turning off nested scrolling keeps the inner grid from scrolling on its own, so scroll
        // gestures are handled by the outer list.
        holder.itemRecyclerView.setNestedScrollingEnabled(false);
        // A new layout manager and adapter replace those left on a recycled row, so each bind
        // shows only this section's items. With 3 columns, 7 items fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.itemRecyclerView.setLayoutManager(gridLayoutManager);
        MyProgressItemRecyclerViewAdapter progressItemRecyclerViewAdapter = new MyProgressItemRecyclerViewAdapter(context, section.getItemArrayList(), itemClickDelegate);
        holder.itemRecyclerView.setAdapter(progressItemRecyclerViewAdapter);
    }

    @Override
    public int getItemCount() {
        return myProgressSections.size();
    }

    /**
     * Finds the label and the inner RecyclerView once per inflated row.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            sectionLabel = itemView.findViewById(R.id.section_label);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);

        }
    }
}
