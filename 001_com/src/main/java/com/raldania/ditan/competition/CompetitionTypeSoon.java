package com.raldania.ditan.competition;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.CompetitionLevel;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;

/*赛事预告：还未开始的比赛，只显示赛事信息和奖项*/
public class CompetitionTypeSoon extends BaseActivity {
	private ImageView		com_img;
	private TextView		tv_title;
	private TextView		tv_com_time;
	private TextView		tv_content;
	private TextView[]		tiers;		// 一、二、三等奖名额
	private TextView[]		integrals;	// 各等奖奖励
	private LinearLayout[]	ims;
	private Button			btn_jqqd;
	private CompetitionLevel	level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competition_type_soon);
		findViews();
		initViews();
		super.publicBtn(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void findViews() {
		com_img = (ImageView) findViewById(R.id.com_img);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_com_time = (TextView) findViewById(R.id.tv_com_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tiers = new TextView[] { (TextView) findViewById(R.id.first), (TextView) findViewById(R.id.second),
				(TextView) findViewById(R.id.third) };
		integrals = new TextView[] { (TextView) findViewById(R.id.firstIntegral),
				(TextView) findViewById(R.id.secondIntegral), (TextView) findViewById(R.id.thirdIntegral) };
		ims = new LinearLayout[] { (LinearLayout) findViewById(R.id.im1), (LinearLayout) findViewById(R.id.im2),
				(LinearLayout) findViewById(R.id.im3) };
		btn_jqqd = (Button) findViewById(R.id.btn_jqqd);
	}

	@Override
	public void initViews() {
		level = (CompetitionLevel) getIntent().getSerializableExtra("level");
		MyApplication.getInstance().getFinalBitmap().display(com_img, "http://203.0.113.10/dt/" + level.getThumbnail());
		tv_title.setText(level.getTitle());
		tv_com_time.setText("比赛时间：" + StringUtil.formatDate2(level.getCreateTime()) + "至"
				+ StringUtil.formatDate2(level.getFinishTime()));
		tv_content.setText(level.getContent());

		// 奖项：有几个等级显示几行（最多三行），没有等级时一等奖显示未定
		String[] names = { "一等奖：", "二等奖：", "三等奖：" };
		int size = level.getLevel() == null ? 0 : level.getLevel().size();
		for (int i = 0; i < 3; i++) {
			if (i < size) {
				tiers[i].setText(names[i] + level.getLevel().get(i).getCount() + "名");
				integrals[i].setText("奖励   " + level.getLevel().get(i).getIntegral());
			} else if (i == 0) {
				tiers[i].setText("一等奖：人数  未定");
				integrals[i].setText("奖励  未定");
			} else {
				ims[i].setVisibility(View.GONE);
			}
		}

		// 比赛未开始，不能参赛
		btn_jqqd.setBackgroundColor(Color.rgb(140, 140, 140));
		btn_jqqd.setClickable(false);
	}
}
