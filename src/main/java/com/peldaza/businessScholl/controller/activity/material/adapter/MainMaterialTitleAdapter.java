/*
 * Shows a row of menu entries, each with its type name, where the entry whose MaterialMenu reports
 * isSelect is tinted with app_style and shows its underline. Taps go through each ViewHolder to
 * the optional OnClickListener as the tapped adapter position. The adapter never changes selection
 * itself, so the caller must update isSelect on the entries and notify the adapter for the
 * highlight to move.
 */
package com.peldaza.businessScholl.controller.activity.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MaterialMenu;

import java.util.List;

/**
 * 微颜素材菜单适配器
 */

public class MainMaterialTitleAdapter extends RecyclerView.Adapter<MainMaterialTitleAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    public Context context;
    public List<MaterialMenu> mData;
    public OnClickListener listener;

    public MainMaterialTitleAdapter(Context context, List<MaterialMenu> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_material_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialMenu menu = mData.get(position);
        holder.tvName.setText(menu.getType_name());
        // Color and underline are both set on every bind, so a recycled row never keeps the
        // highlight of another entry.
        holder.tvName.setTextColor(context.getResources().getColor(menu.isSelect() ? R.color.app_style : R.color.black));
        holder.tvLine.setVisibility(menu.isSelect() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no entries instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLine = itemView.findViewById(R.id.tv_line);
            // The holder is its own click listener, attached once when the view is created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                // getAdapterPosition gives the position at tap time, which can be
                // RecyclerView.NO_POSITION while the row is being removed.
                listener.onClick(getAdapterPosition());
            }
        }
    }

    public void setListener(OnClickListener listener){
        this.listener = listener;
    }
    public interface OnClickListener{
        void onClick(int position);
    }
}
