/*
 * Shows a vertical list of cities and forwards taps to an optional DataOperation callback. The
 * fragment owns one list instance that the adapter reads directly. setDataList empties and refills
 * that same instance, so the adapter shows new data without being recreated. A refresh happens
 * only after initViews has built the adapter.
 */
package com.bravoza.app.hesiling.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.CityAdapter;
import com.bravoza.app.hesiling.web.base.BaseFragment;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.model.CityInfoModel;
import com.bravoza.app.hesiling.widget.RecycleViewDividerForList;

import java.util.ArrayList;
import java.util.List;

public class CitySetFragment extends BaseFragment {
    private CityAdapter cityAdapter;
    /**
     * Never reassigned, because the adapter keeps a reference to this exact list.
     */
    private List<CityInfoModel> cityList = new ArrayList<>();
    private DataOperation dataOperation;

    @BindView(R.id.city_recyclerview)
    RecyclerView mCityRecyclerView;

    public static CitySetFragment getInstance() {
        CitySetFragment fragment = new CitySetFragment();
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the attach and detach hooks are empty as well.
        return null;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void detachView() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_citylist;
    }


    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        mCityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCityRecyclerView.addItemDecoration(new RecycleViewDividerForList(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        cityAdapter = new CityAdapter(getActivity(), cityList);
        Log.d("", "dbg,new adapter");
        mCityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View content, int position) {
                if (dataOperation != null) {
                    // Hands over the live list, not a copy, so a later setDataList changes what
                    // the receiver holds.
                    dataOperation.setData(position, cityList);
                }
            }
        });
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clear-then-addAll keeps the instance shared with the adapter. Called before initViews, it
     * only stores the data, which appears once the adapter is created.
     */
    public void setDataList(List<CityInfoModel> list) {
        Log.d("", "dbg,setDataList");
        cityList.clear();
        cityList.addAll(list);
        if (cityAdapter != null)
            cityAdapter.notifyDataSetChanged();
    }

    public void setDataOperation(DataOperation dataOperation) {
        this.dataOperation = dataOperation;
    }

    public interface DataOperation {
        void setData(int position, List<CityInfoModel> list);
    }
}
