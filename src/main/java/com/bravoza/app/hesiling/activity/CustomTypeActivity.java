/*
 * Builds one labelled spinner row per custom-type model that the presenter returns for the shop
 * list received in the intent. On confirm it gathers every row's choice into a JSON array of
 * only_key/value pairs and forwards that array, with the shop list, to StoreSelectActivity. When
 * the presenter returns no models, the screen is skipped and it goes straight on with only the
 * shop list. loadData uses shop_lists, so it depends on initViews having already read the extra.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.DeviceTypeAdapter;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.CustomTypeModel;
import com.bravoza.app.hesiling.web.presenter.CustomPresenter;
import com.bravoza.app.hesiling.web.view.CustomView;
import com.bravoza.app.hesiling.widget.AwesomeSpinner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTypeActivity extends Base2Activity<CustomView, CustomPresenter> implements CustomView, DeviceTypeAdapter.ItemOperation {

    /**
     * Static reference to the most recently initialized instance, assigned in initViews.
     */
    public static Activity instance = null;

    @BindView(R.id.lin_sp)
    LinearLayout mLinSp;

    /**
     * Reassigned for every row in addSpView and handed to addView with that row.
     */
    private LinearLayout.LayoutParams params = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_custom_layout;
    }

    @OnClick({R.id.btn_ok,R.id.lin_back})
    void onClick(View v) {
        switch (v.getId()) {
            // Going back reopens the device-type picker and finishes this screen, so it is not
            // left below the picker on the back stack.
            case R.id.lin_back: {
                Intent intentVip = new Intent(this, DeviceTypeActivity.class);
                startActivity(intentVip);
                finish();
                break;
            }
            case R.id.btn_ok: {
                JSONArray jsonArray = new JSONArray();
                // Rows are visited in the order addSpView added them, one per model, and each
                // row's tag holds that model's only_key.
                for (int i = 0; i < mLinSp.getChildCount(); i++) {
                    View childAt = mLinSp.getChildAt(i);
                    AwesomeSpinner spinner = (AwesomeSpinner) childAt.findViewById(R.id.spinner);
                    Log.d("", "dbg,getSelectedItem:" + spinner.getSelectedItem() + ",isSelected:" + spinner.isSelected());
                    // The loop stops at the first spinner that reports no selection and shows a
                    // toast. No intent is started, so nothing is forwarded until every row has a
                    // choice.
                    if (!spinner.isSelected()) {
                        Toast.makeText(this, "请选择条目", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("", "dbg,value:" + spinner.getSelectedItem().toString());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The key is the only_key that addSpView stored as the row's tag; the
                        // value is the displayed text of the chosen entry.
                        jsonObject.put("only_key", childAt.getTag().toString());
                        jsonObject.put("value", spinner.getSelectedItem().toString());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(this, StoreSelectActivity.class);
                // Sent as a string, e.g. two rows give
                // [{"only_key":"k1","value":"A"},{"only_key":"k2","value":"B"}].
                intent.putExtra("jsonArray",jsonArray.toString());
                intent.putExtra("shop_lists",shop_lists);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected CustomPresenter createPresenter() {
        return new CustomPresenter(this, mContext);
    }

    /**
     * The shop-list string passed in by DeviceTypeActivity; it is forwarded unchanged on both exit
     * paths.
     */
    private String shop_lists;
    @Override
    public void initViews() {
        shop_lists = getIntent().getStringExtra("shop_lists");
        instance = this;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        // The presenter answers asynchronously through setCode.
        presenter.getCustomTypeList(shop_lists);
    }

    @Override
    public void clickItem(int position, boolean enableState) {

    }

    @Override
    public void setCode(boolean success, List<CustomTypeModel> mModelList) {
        // A null or empty result skips the selection step: StoreSelectActivity is started with
        // shop_lists only and no jsonArray extra.
        if (mModelList!=null&&mModelList.size()>0){
            addSpView(mModelList);
        }else {
            Intent intent = new Intent(this, StoreSelectActivity.class);
            intent.putExtra("shop_lists",shop_lists);
            startActivity(intent);
            finish();
        }
    }

    /**
     * model.getItems() must be a JSON array whose elements are JSON objects carrying a "value"
     * field. For example, [{"value":"A"},{"value":"B"}] yields the spinner entries ["A","B"].
     */
    private void addSpView(List<CustomTypeModel> mModelList) {
        for (CustomTypeModel model : mModelList) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each row gets a 50dp top margin, converted to pixels for the current screen density.
            params.setMargins(0, dip2px(this, 50), 0, 0);
            // Inflated without a parent, so the layout params only take effect when the row is
            // added below.
            View spView = LayoutInflater.from(this).inflate(R.layout.item_sp_layout, null);
            AwesomeSpinner spinner = (AwesomeSpinner) spView.findViewById(R.id.spinner);
            TextView tvHint = (TextView) spView.findViewById(R.id.tv_hint);
            try {
                JSONArray jsonArray = new JSONArray(model.getItems());
                String[] strings = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read as a string and parsed again as an object before
                    // "value" is taken from it.
                    strings[i] = new JSONObject(jsonArray.getString(i)).getString("value");
                }
                spView.setTag(model.getOnly_key());
                ArrayAdapter adapter = new ArrayAdapter<String>(CustomTypeActivity.this, R.layout.simple_item_layout, strings);
                spinner.setAdapter(adapter);
                // The listener is empty; the choice is read straight from the spinner when confirm
                // is pressed.
                spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                    }
                });
                tvHint.setText(model.getName());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLinSp.addView(spView, params);
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating the result. For example, 50dp at
     * density 2.0 gives 100 px, and at 1.5 gives 75.
     */
    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

}
