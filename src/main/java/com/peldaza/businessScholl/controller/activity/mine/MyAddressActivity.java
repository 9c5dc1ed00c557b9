/*
 * Manages the user's delivery addresses in a RecyclerView backed by mData, one list shared with
 * MyAddressAdapter. loadData fetches a single page and replaces mData's contents. Each save calls
 * loadData again, while a delete only removes the item locally. Row taps and the delete and edit
 * buttons arrive through the adapter's sliding-view listener. Adding and editing both go through
 * showEditDialog and then save, and making an address the default reuses save with that row's
 * existing fields.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.mine.adapter.MyAddressAdapter;
import com.peldaza.businessScholl.model.entity.MyAddressList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：列表；点击设为默认，左滑编辑、删除；右上角新增
 */
public class MyAddressActivity extends BaseActivity implements MyAddressAdapter.onSlidingViewClickListener {

    private MyAddressAdapter adapter;
    /**
     * This list is created once and never reassigned, because the adapter holds the same object;
     * loadData and delete change its contents in place.
     */
    private List<MyAddressList.Address> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        findViewById(R.id.iv_right).setOnClickListener(v -> showEditDialog(null));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the shared list before any data arrives, so the list starts out
        // empty.
        adapter = new MyAddressAdapter(this, mData);
        adapter.setOnSlidingViewClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        HttpRequest request = new HttpRequest(this);
        // Only one page of up to 1000 addresses is requested; any further addresses are not
        // fetched.
        request.setApiPath("addressApi/getAddressList.shtml")
                .addParams("pageNo", "1")
                .addParams("pageSize", "1000");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                MyAddressList list = new Gson().fromJson(result, MyAddressList.class);
                // Clearing before adding replaces the contents instead of appending, so a reload
                // after a save shows no duplicates. A null items list leaves the list empty.
                mData.clear();
                if (list.getItems() != null) {
                    mData.addAll(list.getItems());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mData directly, so it must come from the adapter that is bound to this
        // list.
        final MyAddressList.Address address = mData.get(position);
        // A tap on the address that is already the default (flag 1) does nothing.
        if (address.getUser_is_default() == 1) {
            return;
        }
        // Every current field is sent again with isDefault true, so the only value that changes is
        // the default flag. The list is then reloaded by save.
        showConfirm("设为默认地址？", () -> save(address.getAddress_id(), address.getUser_name(), address.getUser_phone(),
                address.getAddress_privince(), address.getAddress_city(), address.getAddress_town(),
                address.getAddress_detail(), true));
    }

    @Override
    public void onDeleteBtnClick(View view, int position) {
        // The Address object is captured rather than the position, so the later removal targets
        // this item even if the list changed while the dialog was open.
        final MyAddressList.Address address = mData.get(position);
        showConfirm("确认删除？", () -> {
            HttpRequest request = new HttpRequest(this);
            request.setApiPath("addressApi/deleteAddress.shtml")
                    .addParams("address_id", address.getAddress_id());
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    ToastUtils.toast("删除成功");
                    // remove(Object) finds the item with equals. The list is not reloaded after a
                    // delete.
                    mData.remove(address);
                    adapter.notifyDataSetChanged();
                }
            });
        });
    }

    @Override
    public void onUpdateBtnClick(View view, int position) {
        showEditDialog(mData.get(position));
    }

    /**
     * Shows a yes/no dialog and runs onConfirm only for the positive button. getButton returns the
     * buttons only after show, which is why they are colored after that call.
     */
    private void showConfirm(String message, Runnable onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", (di, which) -> {
                    di.dismiss();
                    onConfirm.run();
                })
                .setNegativeButton("取消", (di, which) -> di.dismiss())
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
    }

    /**
     * 新增（address 为 null）或修改地址；填写不完整时不关闭
     */
    private void showEditDialog(final MyAddressList.Address address) {
        View view = View.inflate(this, R.layout.dlg_my_address_edit, null);
        final EditText etName = view.findViewById(R.id.et_name);
        final EditText etPhone = view.findViewById(R.id.et_phone);
        final EditText etProvince = view.findViewById(R.id.et_province);
        final EditText etCity = view.findViewById(R.id.et_city);
        final EditText etTown = view.findViewById(R.id.et_town);
        final EditText etDetail = view.findViewById(R.id.et_detail);
        final CheckBox cbDefault = view.findViewById(R.id.cb_default);
        if (address != null) {
            etName.setText(address.getUser_name());
            etPhone.setText(address.getUser_phone());
            etProvince.setText(address.getAddress_privince());
            etCity.setText(address.getAddress_city());
            etTown.setText(address.getAddress_town());
            etDetail.setText(address.getAddress_detail());
            cbDefault.setChecked(address.getUser_is_default() == 1);
        }
        // The positive button gets a null listener here and its real one after show. A builder
        // listener would close the dialog on every click, while a listener set on the button
        // itself decides when to dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(address == null ? "新增地址" : "修改地址")
                .setView(view)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String province = etProvince.getText().toString().trim();
            String city = etCity.getText().toString().trim();
            String town = etTown.getText().toString().trim();
            String detail = etDetail.getText().toString().trim();
            // Every field must be non-empty after trimming. For example, a name of three spaces is
            // rejected with a toast and the dialog stays open.
            if ("".equals(name) || "".equals(phone) || "".equals(province) || "".equals(city)
                    || "".equals(town) || "".equals(detail)) {
                ToastUtils.toast("请填写完整");
                return;
            }
            dialog.dismiss();
            // A new address is sent with an empty address_id; an edit sends the existing id, so
            // the request names that record.
            save(address == null ? "" : address.getAddress_id(), name, phone, province, city, town, detail, cbDefault.isChecked());
        });
    }

    /**
     * Posts one address to the save path, with the default flag sent as "1" or "0". After a normal
     * reply it reloads the whole list from the server instead of patching mData locally.
     */
    private void save(String addressId, String name, String phone, String province, String city, String town,
                      String detail, boolean isDefault) {
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("addressApi/saveAddress.shtml")
                .addParams("address_id", addressId)
                .addParams("user_name", name)
                .addParams("user_phone", phone)
                .addParams("address_privince", province)
                .addParams("address_city", city)
                .addParams("address_town", town)
                .addParams("address_detail", detail)
                .addParams("user_is_default", isDefault ? "1" : "0");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                ToastUtils.toast("保存成功");
                loadData();
            }
        });
    }
}
