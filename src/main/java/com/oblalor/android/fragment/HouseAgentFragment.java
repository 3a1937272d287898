/*
 * A fragment for a house agent: it offers three publish entries (whole rent, shared rent,
 * second-hand) and two entries that list the agent's promoted and unpromoted listings. Once the
 * activity exists, it logs a tracking event, looks up category 7 in the latest category version,
 * and closes the activity if that category is missing; otherwise it fetches the agent's authority
 * to decide whether the dashboard or the failure notice becomes visible. Each publish click
 * fetches the authority again, stores it in mAuthority, and checks that its allowed post types
 * include the chosen type (1, 3 or 5) before starting TemplateActivity with that type as the
 * sub-category. All onLoadFail handlers are empty, so a failed fetch leaves the screen unchanged.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.HouseAgentAuthorityResponse;
import com.oblalor.android.template.control.TemplateActivity;

public class HouseAgentFragment extends GJFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView and read later by the authority callback to show or hide panels, so
     * it must exist before that callback fires.
     */
    private View mRootView;

    /**
     * Assigned in onActivityCreated; onClick and every callback use it, so they depend on that
     * lifecycle step having run.
     */
    private GJActivity mActivity;

    /**
     * Holds the response from the most recent publish click; checkPublishAuthority is only called
     * right after the callback assigns it.
     */
    private HouseAgentAuthorityResponse mAuthority;

    /**
     * Its id becomes the "categoryid" extra; a null value stops startPublish from launching.
     */
    private GJCategroyVersion mCategroy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each entry row contains its own item_name TextView, so each row gets its own label while
        // all of them share this fragment as click listener.
        mRootView = inflater.inflate(R.layout.activity_agent_publish, container, false);
        View zhengzu = mRootView.findViewById(R.id.zhengzu_item);
        zhengzu.setOnClickListener(this);
        ((TextView) zhengzu.findViewById(R.id.item_name))
                .setText("整租房发布");

        View hezu = mRootView.findViewById(R.id.hezu_item);
        hezu.setOnClickListener(this);
        ((TextView) hezu.findViewById(R.id.item_name)).setText("合租房发布");

        View second = mRootView.findViewById(R.id.ershoufang_item);
        second.setOnClickListener(this);
        ((TextView) second.findViewById(R.id.item_name))
                .setText("二手房发布");

        View promoting = mRootView.findViewById(R.id.tuiguangzhong_item);
        promoting.setOnClickListener(this);
        ((TextView) promoting.findViewById(R.id.item_name))
                .setText("推广中的房源");

        View unpromoted = mRootView.findViewById(R.id.weituiguang_item);
        unpromoted.setOnClickListener(this);
        ((TextView) unpromoted.findViewById(R.id.item_name))
                .setText("未推广的房源");

        // 设置网页版链接
        ((TextView) mRootView.findViewById(R.id.manual_link1))
                .setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) mRootView.findViewById(R.id.manual_link2))
                .setMovementMethod(LinkMovementMethod.getInstance());

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be a GJActivity; any other host throws ClassCastException
        // here.
        mActivity = (GJActivity) getActivity();

        GJApplication.getUserTracer().add(766);

        mCategroy = DataCore.getCategoryById(DataCore.getLastCategoriesVersion(), 7);

        // Without the category, nothing can be published, so the host activity is closed instead
        // of checking authority.
        if (mCategroy == null) {
            // 极端异常情况
            mActivity.finish();
        } else {
            checkHouseAgentAuthoriry();
        }
    }

    @Override
    public void onClick(View v) {
        // The publish branches ignore the result of the initial check and fetch the authority
        // again, so the type check uses the latest response.
        if (v.getId() == R.id.zhengzu_item) {
            GJApplication.getUserTracer().add(767);

            HouseAgentAuthorityResponse.getNewestHouseAgentAuthority(mActivity,
                    new HouseAgentAuthorityResponse.OnNewestHouseAgentAuthorityGotListener() {

                        @Override
                        public void onLoadFail() {
                        }

                        @Override
                        public void onGot(HouseAgentAuthorityResponse rsp) {
                            mAuthority = rsp;
                            checkPublishAuthority(1);
                        }
                    });
        } else if (v.getId() == R.id.hezu_item) {
            GJApplication.getUserTracer().add(768);

            HouseAgentAuthorityResponse.getNewestHouseAgentAuthority(mActivity,
                    new HouseAgentAuthorityResponse.OnNewestHouseAgentAuthorityGotListener() {

                        @Override
                        public void onLoadFail() {
                        }

                        @Override
                        public void onGot(HouseAgentAuthorityResponse rsp) {
                            mAuthority = rsp;
                            checkPublishAuthority(3);
                        }
                    });
        } else if (v.getId() == R.id.ershoufang_item) {
            GJApplication.getUserTracer().add(769);

            HouseAgentAuthorityResponse.getNewestHouseAgentAuthority(mActivity,
                    new HouseAgentAuthorityResponse.OnNewestHouseAgentAuthorityGotListener() {

                        @Override
                        public void onLoadFail() {
                        }

                        @Override
                        public void onGot(HouseAgentAuthorityResponse rsp) {
                            mAuthority = rsp;
                            checkPublishAuthority(5);

                        }
                    });

        } else if (v.getId() == R.id.tuiguangzhong_item) {
            GJApplication.getUserTracer().add(770);

            // The two list entries open the same activity and differ only in extra_type: 1 for
            // promoted listings, 2 for unpromoted ones.
            Intent in = new Intent(mActivity, HouseAgentPostListActivity.class);
            in.putExtra("extra_type", 1);
            startActivity(in);
        } else if (v.getId() == R.id.weituiguang_item) {
            GJApplication.getUserTracer().add(771);

            Intent in = new Intent(mActivity, HouseAgentPostListActivity.class);
            in.putExtra("extra_type", 2);
            startActivity(in);
        }
    }

    private void checkHouseAgentAuthoriry() {
        HouseAgentAuthorityResponse.getNewestHouseAgentAuthority(mActivity,
                new HouseAgentAuthorityResponse.OnNewestHouseAgentAuthorityGotListener() {

                    @Override
                    public void onLoadFail() {
                    }

                    @Override
                    public void onGot(HouseAgentAuthorityResponse authoriy) {
                        // There are three outcomes. A VIP user whose jingPinFangState has status 1
                        // sees the dashboard. A VIP user with a null state or any other status
                        // sees the failure panel, with the tip hidden and the explanatory text
                        // set. A non-VIP user sees only the failure panel.
                        if (authoriy.isFangvipUser) {
                            // 精品房是否可用
                            if (authoriy.jingPinFangState != null && authoriy.jingPinFangState.status == 1) {
                                // 显示主界面
                                mRootView.findViewById(R.id.dashboard).setVisibility(View.VISIBLE);
                            } else {
                                // 未申请精品房
                                mRootView.findViewById(R.id.authentication_failed).setVisibility(View.VISIBLE);
                                mRootView.findViewById(R.id.tip_houseagent).setVisibility(View.GONE);
                                ((TextView) mRootView.findViewById(R.id.authentication_txt))
                                        .setText("目前只上线“发布精品房”，您未申请或未给“发布精品房”服务续费。申请、续费请登录网页版赶集。");
                                mActivity.setDialogRightButtonText("知道了");
                            }
                        } else {
                            // 未申请成为赶集中介用户
                            mRootView.findViewById(R.id.authentication_failed).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Publishing is refused when the state or its postType is null, or when postType does not
     * contain the type; the int is boxed to Integer for contains.
     */
    private void checkPublishAuthority(int type) {
        // 权限验证
        if (mAuthority.jingPinFangState == null
                || mAuthority.jingPinFangState.postType == null
                || !mAuthority.jingPinFangState.postType.contains(type)) {
            String msg;
            // Types 1, 3 and 5 get their own message; any other type gets the generic one.
            if (type == 1) {
                msg = "您当前没有发布出租房的权限！";
            } else if (type == 3) {
                msg = "您当前没有发布合租房的权限！";
            } else if (type == 5) {
                msg = "您当前没有发布二手的权限！";
            } else {
                msg = "您当前没有权限发布该类房源";
            }

            mActivity.showAlertDialog(msg);
        } else {
            startPublish(type);
        }
    }

    /**
     * Types 1, 3 and 5 map to the same sub-category number; any other type becomes -1, which, like
     * a null category, skips the launch.
     */
    private void startPublish(int type) {
        int subCategroyId;
        if (type == 1) {
            subCategroyId = 1;
        } else if (type == 3) {
            subCategroyId = 3;
        } else if (type == 5) {
            subCategroyId = 5;
        } else {
            subCategroyId = -1;
        }
        if (subCategroyId != -1 && mCategroy != null) {
            // The extras carry the category id, the sub-category, fromType 2 and an agent-publish
            // flag set to true.
            Intent in = new Intent(mActivity, TemplateActivity.class);

            // 发布分类(房产精品房)
            in.putExtra("categoryid", mCategroy.getCatagroyId());

            // 发布子分类
            in.putExtra("subcategoryid", subCategroyId);

            // 发布类型
            in.putExtra("fromType", 2);

            // 标志位
            in.putExtra("extra_agent_publish", true);

            // 启动发布
            startActivity(in);
        }
    }
}
