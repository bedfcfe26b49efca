/*
 * Binds one tree row whose node data is a DeveloperDeviceInitInfoBean. The title becomes the row
 * label, with a Chinese label prefixed for known config keys. The description is shown in an edit
 * field, formatted as a date for the start and end time keys. The arrow shows whether the node is
 * expanded, and the row is indented by its level. TreeViewAdapter calls bindNode on each bind and
 * onExpandChanged after a click toggles the node.
 */
package com.ralbetec.android.develop.widget.treeview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.android.develop.base.R;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;
import com.ralbetec.android.develop.util.DateUtil;
import com.ralbetec.android.develop.widget.treeview.base.BaseNodeViewBinder;

public class LevelNodeViewBinder extends BaseNodeViewBinder {
    TextView nodeNameView;
    ImageView arrowImg;
    private LinearLayout nodeContainer;
    /**
     * Nesting depth used for the left indent; NodeViewFactory passes in the adapter's view type,
     * which is the node's item type.
     */
    private int level;
    private EditText infoEdit;

    public LevelNodeViewBinder(@NonNull View itemView, int level) {
        super(itemView);
        // These ids must exist in the layout named by getLayoutId(), since the adapter inflates
        // that layout for the row.
        nodeNameView = itemView.findViewById(R.id.node_name_view);
        arrowImg = itemView.findViewById(R.id.arrow_img);
        nodeContainer = itemView.findViewById(R.id.node_container);
        infoEdit = itemView.findViewById(R.id.developer_et_info);
        this.level = level;
    }

    @Override
    public void bindNode(TreeNode node) {
        // Node data must be a DeveloperDeviceInitInfoBean or null; any other type throws
        // ClassCastException here.
        DeveloperDeviceInitInfoBean deviceInitInfoBean = (DeveloperDeviceInitInfoBean) node.getData();
        if (deviceInitInfoBean != null) {
            if(!TextUtils.isEmpty(deviceInitInfoBean.getTitle())) {
                String title = deviceInitInfoBean.getTitle();
                // Known config keys show a label, dashes and then the key, e.g. "pushConfig" is
                // shown as "推送配置:------pushConfig".
                if(title.equals("grayReleaseConfig")) {
                    nodeNameView.setText("灰度更新:------"+title);
                }else if(title.equals("annunciateConfig")) {
                    nodeNameView.setText("产品公告:------"+title);
                }else if(title.equals("pushConfig")) {
                    nodeNameView.setText("推送配置:------"+title);
                }else if(title.equals("vipConfig")) {
                    nodeNameView.setText("会员配置:------"+title);
                }else if(title.equals("columnConfig")) {
                    nodeNameView.setText("栏目配置:------"+title);
                }else if(title.equals("distanceConfig")) {
                    nodeNameView.setText("距离提醒:------"+title);
                }else if(title.equals("vipPromotionConfig")) {
                    nodeNameView.setText("会员推广位:------"+title);
                }else if(title.equals("settingConfig")) {
                    nodeNameView.setText("设置配置:------"+title);
                }else if(title.equals("otherConfig")) {
                    nodeNameView.setText("其他配置:------"+title);
                }else if(title.equals("tableScreenConfig")) {
                    nodeNameView.setText("插屏弹窗:------"+title);
                }else if(title.equals("newUserGuideConfig")) {
                    nodeNameView.setText("诱导方式:------"+title);
                }else if(title.equals("appCommentConfig")) {
                    nodeNameView.setText("应用好评:------"+title);
                }else if(title.equals("updateConfig")) {
                    nodeNameView.setText("应用更新:------"+title);
                }else {
                    nodeNameView.setText(deviceInitInfoBean.getTitle());
                }
            }
            if(TextUtils.isEmpty(deviceInitInfoBean.getDescription())) {
                // INVISIBLE rather than GONE keeps the field's space, so rows without a
                // description keep the same layout.
                infoEdit.setVisibility(View.INVISIBLE);
            }else {
                infoEdit.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(deviceInitInfoBean.getTitle())) {
                    String title = deviceInitInfoBean.getTitle();
                    // For these two keys the description must be a decimal epoch-millisecond
                    // value; a non-numeric value throws NumberFormatException from Long.parseLong.
                    if(title.equals("startTime") || title.equals("endTime")) {
                        infoEdit.setText(DateUtil.formatTime(Long.parseLong(deviceInitInfoBean.getDescription())));
                    }else {
                        infoEdit.setText(deviceInitInfoBean.getDescription());
                    }
                }
            }
        }

        if (node.hasChildren()) {
            arrowImg.setVisibility(View.VISIBLE);
            // Uses the same angles that onExpandChanged animates to, so a rebound row matches the
            // state a click leaves it in.
            arrowImg.setRotation(node.isExpanded() ? 90 : 0);
        } else {
            arrowImg.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indent is 30 pixels per level, e.g. level 2 gives a 60-pixel left margin.
        lp.leftMargin = level * 30;
        // These are RelativeLayout params, so nodeContainer's parent must be a RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        nodeContainer.setLayoutParams(lp);
    }

    @Override
    public int getLayoutId() {
        // TreeViewAdapter.onCreateViewHolder inflates this layout for every row built by this
        // binder.
        return R.layout.developer_item_level;
    }

    @Override
    public void onExpandChanged(TreeNode node, boolean isExpanded) {
        // The adapter passes the state after the toggle; the arrow rotates over 200 ms to 90
        // degrees when expanded and back to 0 when collapsed.
        if (isExpanded) {
            arrowImg.animate().rotation(90).setDuration(200).start();
        } else {
            arrowImg.animate().rotation(0).setDuration(200).start();
        }
    }

}
