/*
 * Displays a competition that has not started, taken from the CompetitionLevel passed in the
 * intent under "level": image, title, date range, content and up to three prize rows. Everything
 * is filled once in initViews. The join button is greyed out and made unclickable, and onClick
 * does nothing.
 */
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
import com.dalvatra.FinalBitmap;

/*赛事预告：还未开始的比赛，只显示赛事信息和奖项*/
public class CompetitionTypeSoon extends BaseActivity {
	private ImageView		com_img;
	private TextView		tv_title;
	private TextView		tv_com_time;
	private TextView		tv_content;
	private TextView		first;
	private TextView		second;
	private TextView		third;
	private TextView		firstIntegral;
	private TextView		secondIntegral;
	private TextView		thirdIntegral;
	private LinearLayout	im2;
	private LinearLayout	im3;
	private Button			btn_jqqd;
	private CompetitionLevel	level;
	private FinalBitmap		finalBitmap;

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

		first = (TextView) findViewById(R.id.first);
		second = (TextView) findViewById(R.id.second);
		third = (TextView) findViewById(R.id.third);

		firstIntegral = (TextView) findViewById(R.id.firstIntegral);
		secondIntegral = (TextView) findViewById(R.id.secondIntegral);
		thirdIntegral = (TextView) findViewById(R.id.thirdIntegral);

		im2 = (LinearLayout) findViewById(R.id.im2);
		im3 = (LinearLayout) findViewById(R.id.im3);
		btn_jqqd = (Button) findViewById(R.id.btn_jqqd);
	}

	@Override
	public void initViews() {
		finalBitmap = MyApplication.getInstance().getFinalBitmap();// 图片加载
		// This extra is required; every line below reads from it.
		level = (CompetitionLevel) getIntent().getSerializableExtra("level");
		finalBitmap.display(com_img, "http://203.0.113.10/dt/" + level.getThumbnail());
		tv_title.setText(level.getTitle());
		tv_com_time.setText("比赛时间：" + StringUtil.formatDate2(level.getCreateTime()) + "至"
				+ StringUtil.formatDate2(level.getFinishTime()));
		tv_content.setText(level.getContent());

		// 奖项：有几个等级显示几行（最多三行），没有等级时一等奖显示未定
		int size = level.getLevel() == null ? 0 : level.getLevel().size();
		// Example: two levels fill the first and second rows and hide im3. A null or empty list
		// gives size 0, which shows the undecided first row and hides both lower rows.
		if (size >= 1) {
			// Count and integral are strings joined as they are, so a null value shows as the text
			// null.
			first.setText("一等奖：" + level.getLevel().get(0).getCount() + "名");
			firstIntegral.setText("奖励   " + level.getLevel().get(0).getIntegral());
		} else {
			first.setText("一等奖：人数  未定");
			firstIntegral.setText("奖励  未定");
		}

		if (size >= 2) {
			second.setText("二等奖：" + level.getLevel().get(1).getCount() + "名");
			secondIntegral.setText("奖励   " + level.getLevel().get(1).getIntegral());
		} else {
			// Hiding the container removes the whole second-prize row, labels included.
			im2.setVisibility(View.GONE);
		}

		if (size >= 3) {
			third.setText("三等奖：" + level.getLevel().get(2).getCount() + "名");
			thirdIntegral.setText("奖励   " + level.getLevel().get(2).getIntegral());
		} else {
			im3.setVisibility(View.GONE);
		}

		// 比赛未开始，不能参赛
		btn_jqqd.setBackgroundColor(Color.rgb(140, 140, 140));
		// Both the grey colour and setClickable(false) are applied, because the colour alone would
		// leave the button tappable.
		btn_jqqd.setClickable(false);
	}
}
