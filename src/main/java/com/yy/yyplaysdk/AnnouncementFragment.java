/*
 * Loads the game notices for the current account and server once the view is built, then pages
 * through them one at a time. requestNotices stores the fetched list and shows its first item. The
 * previous and next buttons move by one, and showNotice ignores any index outside the list, so
 * paging stops at both ends. index holds the position of the notice last shown.
 */
package com.yy.yyplaysdk;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.yy.yyplaysdk.model.Notice;
import com.yy.yyplaysdk.model.NoticeModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 公告界面
 */
public class AnnouncementFragment extends BaseFragment implements View.OnClickListener {
    private TextView contentView;
    private TextView noticeTitleView;
    private TextView prevButton;
    private TextView scheduleView;
    private TextView nextButton;

    /**
     * Starts empty, so a tap before the response arrives does nothing. A non-null response
     * replaces it wholesale.
     */
    private List<Notice> notices = new ArrayList<>();
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return isPortrait ? ResourceUtil.getLayoutId("ynew_fragment_announcement_portrait") : ResourceUtil.getLayoutId("ynew_fragment_announcement");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        noticeTitleView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_announcement_title"));
        contentView= (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_announcement"));

        prevButton = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_previous_record"));
        scheduleView = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_schedule"));
        nextButton = (TextView) rootView.findViewById(ResourceUtil.getViewId("ynew_tv_next_record"));

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Lets long notice text scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        SdkEventReporter.reportGameNoticePage();
        requestNotices();
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    private void requestNotices() {
        ConfigRequest request = new ConfigRequest();
        // A failure shows a timeout toast and keeps whatever is on screen. A server error shows a
        // toast only when its message is non-empty.
        request.getNotices(accountId, accountInfo.getAppData().serverId, new ApiCallback(NoticeModel.class)   {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_net_timeout"));
                    }

                    @Override
                    public void onResponse(Object response) {
                        List<Notice> noticeList = ((NoticeModel) response).getData();
                        // A null list is ignored. An empty list is stored, but showNotice(0) then
                        // fails its range check, so the screen stays blank.
                        if (noticeList != null) {
                            notices = noticeList;
                            showNotice(0);
                        }

                    }

                    @Override
                    public void onReceivedError(int code, String message, String data) {
                        if(!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        }
                    }
                });
    }



    @Override
    protected String getTitle() {
        return "游戏公告";
    }

    @Override
    public void onClick(View view) {
        if (view == prevButton) {
            showNotice(index - 1);
        }
        else if (view == nextButton) {
            showNotice(index + 1);
        }
    }

    private void showNotice(int ind) {
        // With 3 notices, ind 1 shows the second one and the counter reads 2/3. ind -1 or 3 leaves
        // index and the views unchanged.
        if (notices != null && ind >= 0 && notices.size() > ind) {
            index = ind;
            Notice nt = notices.get(ind);
            // Content is parsed as HTML, while the title is set as plain text.
            contentView.setText(Html.fromHtml(nt.getContent()));
            noticeTitleView.setText(nt.getTitle());
            scheduleView.setText((ind+1) + "/" + notices.size());
        }
    }
}
