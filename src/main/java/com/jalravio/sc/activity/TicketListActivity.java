/*
 * Lists the user's tickets, filtered by a radio group, and pages through them with pull-to-refresh
 * and load-more. mTicketType holds the checked filter ("1", "2" or "3", starting at "2"), and
 * pageIndex holds the last page merged into the adapter. Every request goes through getTicketList,
 * which captures the type at call time so that late successes for another filter are dropped.
 * Handled responses finish both refresh animations through completeRefresh.
 */
package com.jalravio.sc.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.UserTicketListAdapter;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.ToastUtil;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.TicketInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TicketListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private SmartRefreshLayout refresh_layout;
    private ListView lv_ticket;
    private UserTicketListAdapter mAdapter;
    private RadioGroup rg_group;
    private TextView tv_no_ticket;
    private String mTicketType = "2";
    /**
     * Last page shown: reset to 1 by a first-page success and raised only when a higher page is
     * appended.
     */
    private int pageIndex = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
        refresh_layout.setRefreshFooter(classicsFooter);
        mAdapter = new UserTicketListAdapter(this);
        lv_ticket.setAdapter(mAdapter);
        lv_ticket.setEmptyView(tv_no_ticket);
    }
    // -----------------------------------------------网络请求-----------------------------------------------

    /**
     * 获取卡券列表
     *
     * @param index 页码
     */
    private void getTicketList(final int index) {
        // The type is captured before the request, so the check in onSuccess compares against the
        // filter that was active when the request was sent.
        final String ticketType = mTicketType;
        mAppAction.getTicketList(ticketType, index, new ActionLogoutCallbackListener<List<TicketInfoBean>>() {
            @Override
            public void onSuccess(List<TicketInfoBean> data) {
                // A response for a type that is no longer checked is dropped; the checked type's
                // own request completes the refresh.
                if (!ticketType.equals(mTicketType)) {
                    return;
                }
                // Page 1 replaces the list and a higher page appends; a page not above pageIndex
                // is ignored. For example, two quick load-mores both request page 3: the first
                // appends and sets pageIndex to 3, and the second is skipped instead of
                // duplicating rows.
                if (index == 1) {
                    mAdapter.setDataSource(data);
                    pageIndex = index;
                } else if (index > pageIndex) {
                    mAdapter.addList(data);
                    pageIndex = index;
                }
                // mTicketType is always one of "1", "2" or "3" here, so parseInt passes the filter
                // number to the adapter.
                mAdapter.setTitle(Integer.parseInt(mTicketType));
                completeRefresh();
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(String errCode, String msg) {
                ToastUtil.showToast(mContext, msg);
                // Only a failed first page empties the list; a failed later page keeps what is
                // already shown.
                if (index == 1) {
                    mAdapter.clear();
                }
                completeRefresh();
            }

            @Override
            public void onLogout(String code, String msg) {
                completeRefresh();
                mAdapter.clear();
                onLogoutStatus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on resume only while on the first page, so returning after paging further keeps
        // the pages already loaded.
        if (pageIndex==1) {
            getTicketList(1);
        }
    }

    @Override
    protected void findViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        lv_ticket = findViewById(R.id.lv_ticket);
        rg_group = findViewById(R.id.rg_group);
        tv_no_ticket = findViewById(R.id.tv_no_ticket);
    }

    @Override
    protected void setListeners() {
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadMoreListener(this);
        rg_group.setOnCheckedChangeListener(this);
    }

    private void completeRefresh() {
        // Both the refresh and the load-more indicator are finished with a 1000 ms delay,
        // whichever gesture started the request.
        refresh_layout.finishRefresh(1000);
        refresh_layout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getTicketList(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        getTicketList(pageIndex + 1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three cases keeps the previous type; page 1 is requested either way.
        switch (checkedId) {
            case R.id.rb_unused:
                mTicketType = "1";
                break;
            case R.id.rb_has_bean_used:
                mTicketType = "2";
                break;
            case R.id.rb_expired:
                mTicketType = "3";
                break;
        }
        getTicketList(1);
    }
}
