/*
 * Builds the shop list in code as a two-column grid. Its adapter is attached only after two Bmob
 * queries run one after the other: first the advents, then the goods. The advents feed the first
 * row and the goods fill the rest. If either query fails, the failure is only logged and the grid
 * stays without an adapter, so nothing is shown.
 */
package com.du.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.adapter.MyAdapter;
import com.du.bean.Advent;
import com.du.bean.GoodsList;

import java.util.List;

/**
 * 商城：第一行是轮播图和分类，其余是商品
 */
public class BuyCarFragment extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        // Set before the adapter: MyAdapter.onAttachedToRecyclerView spans row 0 over both columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The goods query is started from inside this callback, so the adapter always receives
        // both lists together.
        new BmobQuery<Advent>().findObjects(new FindListener<Advent>() {
            @Override
            public void done(List<Advent> advents, BmobException e) {
                if (e == null) {
                    loadGoods(advents);
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
        return recyclerView;
    }

    /**
     * advents is final so the anonymous callback below can hand it to the adapter.
     */
    private void loadGoods(final List<Advent> advents) {
        new BmobQuery<GoodsList>().findObjects(new FindListener<GoodsList>() {
            @Override
            public void done(List<GoodsList> goods, BmobException e) {
                if (e == null) {
                    // Row 0 is drawn from the advents, so the goods start at index 1.
                    goods.add(0, new GoodsList());
                    // The adapter is built only once, here, with the placeholder-prefixed goods
                    // list and the advents.
                    recyclerView.setAdapter(new MyAdapter(getActivity(), goods, advents));
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }
}
