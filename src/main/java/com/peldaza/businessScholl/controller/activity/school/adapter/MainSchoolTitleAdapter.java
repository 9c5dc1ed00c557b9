/*
 * Shows a row of menu titles from MaterialMenu entries. The selected title gets the app_style
 * colour and a visible underline; the others are black with no underline. After each bind, a
 * one-time layout listener sets the underline width to the measured width of its title. Clicks
 * report the adapter position to the OnClickListener, and this adapter never changes isSelect
 * itself.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.entity.MaterialMenu;

import java.util.List;

public class MainSchoolTitleAdapter extends RecyclerView.Adapter<MainSchoolTitleAdapter.ViewHolder> {

    public Context context;
    public List<MaterialMenu> mData;
    public OnClickListener listener;
    private LayoutInflater mInflater;

    public MainSchoolTitleAdapter(Context context, List<MaterialMenu> mData) {
        this.context = context;
        this.mData = mData;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_school_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MaterialMenu schoolMenu = mData.get(position);
        holder.tvName.setText(schoolMenu.getType_name());
        // isSelect drives both the colour and the underline, so both are set on every bind to
        // clear the state of a recycled row.
        int color = schoolMenu.isSelect() ? R.color.app_style : R.color.black;
        holder.tvName.setTextColor(context.getResources().getColor(color));
        holder.tvLine.setVisibility(schoolMenu.isSelect() ? View.VISIBLE : View.GONE);

        // The width can only be read after layout, because getWidth returns 0 before the view is
        // measured.
        holder.tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once per bind instead of on
                // every later layout pass.
                holder.tvName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = holder.tvName.getWidth();

                // This cast requires tv_line's parent in item_main_school_title to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvLine.getLayoutParams();
                layoutParams.width = width;
                holder.tvLine.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no items.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLine = itemView.findViewById(R.id.tv_line);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // There is no header offset here, so the position is the menu index itself.
                listener.onClick(getAdapterPosition());
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
