/*
 * Shows the signed-in user's personal center inside MainActivity and sends each tapped row to its
 * own screen. Each time the view is built, and each time the fragment resumes, it posts a userInfo
 * request. The reply reaches handler, which copies it key by key into MyApplication's saved user
 * info. setViews then redraws from that saved map rather than from the reply. The logout row asks
 * for confirmation, posts a logout request, and on a "success" reply clears the stored info and
 * ends the process.
 */
package com.raldania.ditan.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.home.interfaces.MyOnKeyDownInterface;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.perCenter.MyOrderActivity;
import com.raldania.ditan.perCenter.PerCenterFeedBack;
import com.raldania.ditan.perCenter.PerCenterMyFavorites;
import com.raldania.ditan.perCenter.PerCenterPersionInfo;
import com.raldania.ditan.perCenter.PerCenterSetting;
import com.raldania.ditan.perCenter.SelectedAddressActivity;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.NetworkUtil;
import com.raldania.ditan.view.RoundImageView;
import com.raldania.ditan.view.ShowDialog;
import com.dalvatra.FinalBitmap;
import com.dalvatra.FinalHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Key presses come in through MyOnKeyDownInterface only after onResume registers this fragment
 * with MainActivity.
 */
public class CenterFragment extends Fragment implements View.OnClickListener,MyOnKeyDownInterface {
    private ImageView iv_return;
    private RoundImageView user_title_img;
    private TextView name;
    private TextView balance;
    private TextView integral;
    private TextView nickname;
    private MainActivity activity;
    private FinalHttp finalHttp;
    private FinalBitmap finalBitmap;
    private View view;
    private ShowDialog dialog;

    /**
     * The host must be a MainActivity, or this cast throws; activity is used later for page
     * switching and key registration.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    // 设置用户信息
    private void setViews() {
        finalBitmap.display(user_title_img,
                "http://203.0.113.10/dt/"
                        + MyApplication.getInstance().getUserInfo()
                        .get("image"));
        name.setText(MyApplication.getInstance().getUserInfo().get("loginName"));
        nickname.setText(MyApplication.getInstance().getUserInfo().get("nickName"));
        if (MyApplication.getInstance().getUserInfo().get("totalCost") == null) {
            balance.setText("累计消费：0元");
        } else {
            balance.setText("累计消费："+MyApplication.getInstance().getUserInfo().get("totalCost")+"元");
        }
        integral.setText(MyApplication.getInstance().getUserInfo()
                .get("integral"));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, then wired by initView before being returned, so the click
        // handlers exist as soon as the view is shown.
        view = inflater.inflate(R.layout.index_persion_center, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here means key presses reach this fragment only while it is resumed; the
        // fetch refreshes the data each time the screen returns to the foreground.
        activity.setOnKeyDownInterface(this);
        getUserInfo();
    }

    private void initView() {
        // Both helpers come from the application object; getUserInfo below relies on finalHttp
        // being set here first.
        finalHttp=MyApplication.getInstance().getFinalHttp();
        finalBitmap=MyApplication.getInstance().getFinalBitmap();

        RelativeLayout rl_my_orders = (RelativeLayout) view
                .findViewById(R.id.rl_my_orders);
        RelativeLayout rl_my_favorites = (RelativeLayout) view
                .findViewById(R.id.rl_my_favorites);
        RelativeLayout rl_my_address = (RelativeLayout) view
                .findViewById(R.id.rl_my_address);
        RelativeLayout rl_setting = (RelativeLayout) view
                .findViewById(R.id.rl_setting);
        RelativeLayout rl_user_info = (RelativeLayout) view
                .findViewById(R.id.rl_user_info);
        RelativeLayout rl_feedback = (RelativeLayout) view
                .findViewById(R.id.rl_feedback);
        RelativeLayout rl_safe_exit = (RelativeLayout) view
                .findViewById(R.id.rl_safe_exit);
        ImageView user_find = (ImageView) view.findViewById(R.id.iv_user_find);

        user_title_img = (RoundImageView) view
                .findViewById(R.id.user_title_img);

        iv_return = (ImageView) view.findViewById(R.id.iv_return);

        name = (TextView) view.findViewById(R.id.name);
        balance = (TextView) view.findViewById(R.id.balance);
        integral = (TextView) view.findViewById(R.id.integral);
        nickname = (TextView) view.findViewById(R.id.nickname);

        rl_my_orders.setOnClickListener(this);
        rl_my_favorites.setOnClickListener(this);
        rl_my_address.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_user_info.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_safe_exit.setOnClickListener(this);
        user_find.setOnClickListener(this);

        // Starts the first fetch as soon as the views are found, so setViews never runs against
        // unbound TextViews.
        getUserInfo();
    }

    // 获取用户信息
    private void getUserInfo() {
        // With no connection nothing is sent and no loading dialog appears; the views keep
        // whatever text they already had.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            LoadingDialog.newInstance().show(getActivity(), "正在加载...");

            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("action", "userInfo");
            // The user id comes from the saved info, so this request needs an earlier login to
            // have stored "id".
            fields.put("userId", MyApplication.getInstance()
                    .getUserInfo().get("id"));

            finalHttp.postMap("http://203.0.113.10/dt/service", fields,
                    handler);
        }
    }

    /**
     * Treats what == 0 as the reply whose obj is a map; every other code just closes the loading
     * dialog opened in getUserInfo.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialog.newInstance().dismiss();

                    HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                    // A reply without "data" saves and redraws nothing, though the dialog is
                    // already closed.
                    if (result.get("data") != null) {
                        HashMap<String, Object> map = (HashMap<String, Object>) result
                                .get("data");

                        // 保存个人信息
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            // Each value is saved as text through string concatenation, so a
                            // number such as 30 is stored as "30" and integral can be shown as-is.
                            MyApplication.getInstance().save(entry.getKey(),
                                    "" + entry.getValue());
                        }

                        // Marks the session as logged in whenever the profile loads, apart from
                        // any earlier login step.
                        MyApplication.getInstance().save("isLogin", "true");

                        // Runs only after every entry is saved, because setViews reads from the
                        // saved map, not from this reply.
                        setViews();

                        Log.e("nickname",""+MyApplication.getInstance().getUserInfo().get("nickName"));
                        Log.e("name",""+MyApplication.getInstance().getUserInfo().get("loginName"));
                        Log.e("totalCost",""+MyApplication.getInstance().getUserInfo().get("totalCost"));
                        Log.e("integral",""+MyApplication.getInstance().getUserInfo().get("integral"));
                    }
                    break;

                default:
                    LoadingDialog.newInstance().dismiss();
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Same action as onKeyDown: isNeedAdd is cleared, then MainActivity switches to the
            // page of its first check id.
            case R.id.iv_return:
                MainActivity.isNeedAdd = false;
                activity.setCurrentPage(activity.checkIds[0]);
                break;
            case R.id.iv_user_find:
                intent = new Intent(getActivity(), TitleFindBtn.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_my_orders:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_my_favorites:
                intent = new Intent(getActivity(), PerCenterMyFavorites.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_my_address:
                intent = new Intent(getActivity(),
                        SelectedAddressActivity.class);
                // The "from" extra tells SelectedAddressActivity it was opened from this screen.
                intent.putExtra("from", "IndexPersionCenterPager");
                getActivity().startActivity(intent);
                break;
            case R.id.rl_setting:
                intent = new Intent(getActivity(), PerCenterSetting.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_user_info:
                intent = new Intent(getActivity(), PerCenterPersionInfo.class);
                // The stored image path is passed along so the info screen can show the current
                // avatar.
                intent.putExtra("image",MyApplication.getInstance()
                        .getUserInfo().get("image"));
                getActivity().startActivity(intent);
                break;
            case R.id.rl_feedback:
                intent = new Intent(getActivity(), PerCenterFeedBack.class);
                getActivity().startActivity(intent);
                break;
            // Logout happens only after the positive button; the negative button just closes the
            // dialog.
            case R.id.rl_safe_exit:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认退出吗？");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        MainActivity.isNeedAdd = false;
        activity.setCurrentPage(activity.checkIds[0]);
    }
    private void logout() {
        // Fetches the HTTP helper again so this request uses the instance MyApplication holds now.
        finalHttp=MyApplication.getInstance().getFinalHttp();
        HashMap<String, String> fieldd = new HashMap<String, String>();
        fieldd.put("action", "logout");
        fieldd.put("userId", MyApplication.getInstance()
                .getUserInfo().get("id"));
        // The reply goes to logoutHandler, not handler, so the profile-saving code never sees it.
        finalHttp.postMap("http://203.0.113.10/dt/service", fieldd, logoutHandler);
        Log.e("退出请求",""+fieldd);
    }
    @SuppressWarnings("unchecked")
    private Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog.newInstance().dismiss();
            // A nonzero code leaves the user logged in and the process running.
            if (msg.what != 0) {
                return;
            }
            // The reply's "result" must be the exact text "success"; any other value changes
            // nothing.
            HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
            String result= resultMap.get("result");
            Log.e("返回", resultMap+"");
            Log.e("aaa", result);
            if (result.equals("success")) {
                // Saved info is cleared before the process is killed, so the next launch starts
                // without the stored user.
                MyApplication.getInstance().clearUserInfo();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

}
