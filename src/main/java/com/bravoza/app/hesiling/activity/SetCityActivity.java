/*
 * Walks the user through a four-level address picker built from four CitySetFragment pages in a
 * ViewPager tied to a TabLayout. loadData parses the text utils.getJson reads from pcaa.json and
 * fills the first page with the entries under key "86". Choosing an item on a page looks up that
 * item's id as a top-level key, fills the next page, moves the pager on and writes the chosen name
 * on the tab just left. The first two levels use the same JSON; for the third level the lookup is
 * in street.json, which a background thread loads. Choosing on the last page stores the id as
 * cityId and opens DeviceTypeActivity.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.MyViewPagerAdapter;
import com.bravoza.app.hesiling.fragment.CitySetFragment;
import com.bravoza.app.hesiling.utils.utils;
import com.bravoza.app.hesiling.web.base.BaseFragmentActivity;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.model.CityInfoModel;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SetCityActivity extends BaseFragmentActivity {

    private MyViewPager pager;
    private TabLayout tabs;
    List<Fragment> fragments;

    CitySetFragment mProvinceFragment;
    CitySetFragment mCityFragment;
    CitySetFragment mDistrictFragment;
    CitySetFragment mStreetFragment;

    /**
     * One list reused by every level: each callback clears it and refills it before handing it to
     * the next page's fragment.
     */
    private List<CityInfoModel> cityList = new ArrayList<>();
    private String tabStr;
    /**
     * Kept after loadData so the province and city callbacks can re-parse it and look up children
     * by id.
     */
    private String cityJson;


    /**
     * Text of street.json, written by the background thread started in loadData. While it is still
     * null, district selections are ignored.
     */
    private String street = null;
    public static Activity instance = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_city_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Back reopens SetIpActivity rather than only finishing, so the code step is shown again.
     */
    @OnClick({R.id.lin_back})
    void onClick(View v) {
        Intent intentVip;
        switch (v.getId()) {
            case R.id.lin_back:
                intentVip = new Intent(this, SetIpActivity.class);
                startActivity(intentVip);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        pager = this.findViewById(R.id.viewpager);
        tabs = this.findViewById(R.id.tabs);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The fragments and the adapter must exist before setupWithViewPager, which builds the
        // tabs from the adapter's pages.
        initFragment();

        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setupWithViewPager(pager);
        instance = this;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        // street.json is read off the main thread and nothing waits for it, so the first three
        // levels work while it loads.
        new Thread(){
            @Override
            public void run() {
                super.run();
                street = utils.getJson(SetCityActivity.this, "street.json");
            }
        }.start();
        JSONObject json86;
        try {
            cityList.clear();
            cityJson = utils.getJson(this, "pcaa.json");//解析地区地址文件（非乡镇）
            JSONObject jasonObject = new JSONObject(cityJson);
            // The top-level object maps a parent id to an object of child id to name, and key "86"
            // holds the first level. E.g. {"86":{"a":"North"},"a":{"b":"Town"}} yields the single
            // entry CityInfoModel("a","North"); picking it later yields ("b","Town").
            json86 = new JSONObject(jasonObject.getString("86"));
            Iterator it = json86.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Keys whose value is JSON null are skipped, so they produce no entry.
                if (!json86.isNull(key))
                    cityList.add(new CityInfoModel(key, json86.getString(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing threw, then with whatever entries were added before the
        // exception, possibly none.
        mProvinceFragment.setDataList(cityList);
    }

    @Override
    protected void showFragment(String tag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        mProvinceFragment = CitySetFragment.getInstance();
        mCityFragment = CitySetFragment.getInstance();
        mDistrictFragment = CitySetFragment.getInstance();
        mStreetFragment = CitySetFragment.getInstance();
        mProvinceFragment.setDataOperation(new CitySetFragment.DataOperation() {
            @Override
            public void setData(int position, List<CityInfoModel> dataList) {
                // Moves to page 1 before filling it, and puts the chosen name on tab 0.
                pager.setCurrentItem(1);
                tabStr = dataList.get(position).getName();
                Log.d("", "lxp,00tabStr:" + tabStr);
                tabs.getTabAt(0).setText(tabStr);
                if (cityJson != null) {
                    //根据id获取下一级地区
                    JSONObject children;
                    try {
                        cityList.clear();
                        // Children sit at the top level under the parent's id, so the whole
                        // cityJson is parsed again on each tap. A missing id makes getString throw
                        // JSONException, which is caught, and the next page then gets the cleared
                        // list with no entries.
                        children = new JSONObject(new JSONObject(cityJson).getString(dataList.get(position).getId()));
                        Iterator it = children.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (!children.isNull(key))
                                cityList.add(new CityInfoModel(key, children.getString(key)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCityFragment.setDataList(cityList);
                }
            }
        });
        mCityFragment.setDataOperation(new CitySetFragment.DataOperation() {
            @Override
            public void setData(int position, List<CityInfoModel> dataList) {
                // Same pattern one level down: a city choice fills the district page at index 2
                // and names tab 1.
                pager.setCurrentItem(2);
                tabStr = dataList.get(position).getName();
                Log.d("", "lxp,00tabStr:" + tabStr + ",id:" + dataList.get(position).getId());
                tabs.getTabAt(1).setText(tabStr);
                if (cityJson != null) {
                    //根据id获取下一级地区
                    JSONObject children;
                    try {
                        cityList.clear();
                        children = new JSONObject(new JSONObject(cityJson).getString(dataList.get(position).getId()));
                        Iterator it = children.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (!children.isNull(key))
                                cityList.add(new CityInfoModel(key, children.getString(key)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDistrictFragment.setDataList(cityList);
                }
            }
        });
        mDistrictFragment.setDataOperation(new CitySetFragment.DataOperation() {
            @Override
            public void setData(int position, List<CityInfoModel> dataList) {
                // Until street.json has been read, a district tap does nothing: no page change, no
                // tab text, no list update.
                if (street!=null){
                    pager.setCurrentItem(3);
                    tabStr = dataList.get(position).getName();
                    Log.d("", "lxp,00tabStr:" + tabStr + ",id:" + dataList.get(position).getId());
                    tabs.getTabAt(2).setText(tabStr);
                    //根据id获取乡镇街道
                    JSONObject children;
                    try {
                        cityList.clear();
                        // Street children are keyed by district id in street.json, not in
                        // cityJson.
                        children = new JSONObject(new JSONObject(street).getString(dataList.get(position).getId()));
                        Iterator it = children.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (!children.isNull(key))
                                cityList.add(new CityInfoModel(key, children.getString(key)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mStreetFragment.setDataList(cityList);
                }
            }
        });
        mStreetFragment.setDataOperation(new CitySetFragment.DataOperation() {
            @Override
            public void setData(int position, List<CityInfoModel> dataList) {
                Log.d("", "lxp,id:" + dataList.get(position).getId()+",name:"+dataList.get(position).getName());
                // Only the street id is stored; names chosen on earlier tabs are not kept.
                SPUtils.put(SetCityActivity.this, "cityId", dataList.get(position).getId());
                Intent intent = new Intent(SetCityActivity.this, DeviceTypeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // This order fixes the page indexes 0 to 3 that setCurrentItem and getTabAt use in the
        // callbacks above.
        fragments.add(mProvinceFragment);
        fragments.add(mCityFragment);
        fragments.add(mDistrictFragment);
        fragments.add(mStreetFragment);
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(viewPagerAdapter);
    }
}
