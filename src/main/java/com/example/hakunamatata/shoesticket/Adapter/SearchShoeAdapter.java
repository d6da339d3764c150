/*
 * Turns a list of SearchShoeData rows into RecyclerView items, inflating one item_search_shoe
 * layout per row. When a row is tapped, its ID string goes to the MyClickListner the caller
 * supplied. The adapter keeps the caller's list itself, not a copy, and getItemCount and
 * onBindViewHolder read it on every call. If the list changes without notifying the adapter, the
 * screen keeps showing the old rows.
 */
package com.example.hakunamatata.shoesticket.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hakunamatata.shoesticket.Model.SearchShoeData;
import com.example.hakunamatata.shoesticket.R;

import java.util.List;

public class SearchShoeAdapter extends RecyclerView.Adapter<SearchShoeAdapter.ViewHolder> {

    Context context;
    List<SearchShoeData> searchShoeDataList;
    MyClickListner myClickListner;

    public interface MyClickListner {
        void onClick(String shoeID);
    }

    public SearchShoeAdapter(Context context, List<SearchShoeData> searchShoeDataList, MyClickListner myClickListner) {
        this.context = context;
        this.searchShoeDataList = searchShoeDataList;
        this.myClickListner = myClickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_shoe, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row is final so the click listener below can capture it. Each bind sets a new
        // listener, so a recycled holder always reports the row it was last bound to, never an
        // earlier one.
        final SearchShoeData searchShoeData = searchShoeDataList.get(position);

        holder.txtShoeName.setText(searchShoeData.getShoeName());
        holder.txtStockCode.setText("Stock code: " + searchShoeData.getStockCode());
        holder.txtStyleColor.setText(searchShoeData.getStyleName() + " / " + searchShoeData.getColorName());
        holder.txtSizeQuantity.setText("Size: " + searchShoeData.getSize() + "  Quantity: " + searchShoeData.getQuantity());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickListner.onClick(searchShoeData.getID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchShoeDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtShoeName, txtStockCode, txtStyleColor, txtSizeQuantity;

        ViewHolder(View itemView) {
            super(itemView);
            txtShoeName = itemView.findViewById(R.id.txtShoeName);
            txtStockCode = itemView.findViewById(R.id.txtStockCode);
            txtStyleColor = itemView.findViewById(R.id.txtStyleColor);
            txtSizeQuantity = itemView.findViewById(R.id.txtSizeQuantity);
        }
    }
}
