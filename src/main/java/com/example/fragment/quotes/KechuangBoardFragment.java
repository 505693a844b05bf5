/*
 * Shows one board's quotes as a vertical RecyclerView list with dividers. Creating the view finds
 * the list, attaches a QuotesBoardAdapter and asks QuotesBoardPresenter for data once. The
 * presenter answers through refreshAdapter with rows held as maps. The inflated view is cached and
 * reused like a view holder, and the presenter is released in onDestroy.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.quotes.QuotesBoardAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.presenter.quotes.QuotesBoardPresenter;

import java.util.List;
import java.util.Map;

public class KechuangBoardFragment extends BaseFragment implements QuotesBoardPresenter.IQuotesBoardView {

    private View view;
    private Context mContext;
    private RecyclerView recyclerView_quotes_board;
    private QuotesBoardAdapter mAdapter;
    private QuotesBoardPresenter mPresenter;
    private DividerItemDecoration mDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused when the view hierarchy is rebuilt, while a new adapter and
        // presenter are created on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quotes_board, null);
        }
        mContext = getActivity();
        mPresenter = new QuotesBoardPresenter(this, mContext, getActivity());
        initView();
        // A reused view may still belong to its old container and must be detached before the new
        // one can add it.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        recyclerView_quotes_board = (RecyclerView) view.findViewById(R.id.recyclerView_quotes_board);
        mAdapter = new QuotesBoardAdapter(mContext);

        recyclerView_quotes_board.setLayoutManager(new LinearLayoutManager(mContext));//默认垂直 LinearLayoutManager
        // The divider is created and added once per fragment; without the null check, a reused
        // RecyclerView would receive one more decoration on each onCreateView.
        if (mDivider == null) {
            mDivider = new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL);
            recyclerView_quotes_board.addItemDecoration(mDivider);
        }

        recyclerView_quotes_board.setAdapter(mAdapter);
        mPresenter.getListDatas();
    }

    @Override
    public void refreshAdapter(List<Map<String,Object>> datas) {
        // The whole data list is replaced, then the adapter is told to redraw everything.
        mAdapter.setDataList(datas);
        mAdapter.notifyDataSetChanged();
    }



}
