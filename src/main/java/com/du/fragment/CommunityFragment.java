/*
 * Shows the community list in code. The adapter is attached at once with an empty list, so the
 * screen draws empty until the Bmob article query answers and replaces the data. A failed query is
 * logged under the tag bmob, and the list then stays empty.
 */
package com.du.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.adapter.CommunityAdapter;
import com.du.bean.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区：第一行是广告，其余是各个版块
 */
public class CommunityFragment extends Fragment {
    private CommunityAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starting with an empty list gives the RecyclerView a valid adapter before any data
        // arrives.
        adapter = new CommunityAdapter(new ArrayList<Article>(), getActivity());
        recyclerView.setAdapter(adapter);
        new BmobQuery<Article>().findObjects(new FindListener<Article>() {
            @Override
            public void done(List<Article> list, BmobException e) {
                if (e == null) {
                    // A new ArrayList is handed over, so the adapter holds its own list rather
                    // than the one Bmob returned.
                    adapter.updateData(new ArrayList<>(list));
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
        return recyclerView;
    }
}
