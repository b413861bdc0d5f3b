/*
 * Builds the game page and lets two top tabs swap what its content area shows. gameView inflates
 * the layout and initViews looks up the controls, so gameView must run before any click arrives.
 * Both tabs put the same code-built list into ll_game_context. The arena tab also arranges for an
 * item tap to replace that list with a view from GameTheArenaType. changeBtnBack keeps exactly one
 * tab highlighted.
 */
package com.raldania.ditan.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.raldania.ditan.R;
import com.raldania.ditan.loginAndRegist.TitleFindBtn;
import com.raldania.ditan.view.ViewFlow;

/**
 * 游戏界面
 * 
 */
public class IndexGamePager extends View implements View.OnClickListener{

	private Context context;
	private View game;
	private ImageView game_line1, game_line2;
	private Button game_home, game_the_arena;
	private LinearLayout ll_game_context;
	private ViewFlow viewFlow;
	private ImageView iv_user_find;
	private ListView lv_game_item;
	private GameTheArenaType arenaTypeView;
	public IndexGamePager(Context context) {
		super(context);
		this.context = context;
	}
	
	public View gameView(){
		game = LayoutInflater.from(context).inflate(R.layout.index_game_pager, null);
		initViews();
		return game;
	}
	
	//初始化控件
	public void initViews(){
		ScrollView sc_context = (ScrollView) game.findViewById(R.id.sc_context);
		// Resets the scroll view to its top-left corner each time the page is built.
		sc_context.smoothScrollTo(0, 0);
		ll_game_context = (LinearLayout) game.findViewById(R.id.ll_game_context);
		// Created in code rather than taken from the layout; both tabs insert this same instance.
		lv_game_item = new ListView(context);
		arenaTypeView = new GameTheArenaType(context);
		game_home = (Button) game.findViewById(R.id.game_home);
		iv_user_find = (ImageView) game.findViewById(R.id.iv_user_find);
		game_the_arena = (Button) game.findViewById(R.id.game_the_arena);
		
		game_line1 = (ImageView) game.findViewById(R.id.game_line1);
		game_line2 = (ImageView) game.findViewById(R.id.game_line2);
		
		game_home.setOnClickListener(this);
		game_the_arena.setOnClickListener(this);
		iv_user_find.setOnClickListener(this);
	}
	//上方导航
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_user_find:  //搜索
			Intent intent = new Intent(context,TitleFindBtn.class);
			context.startActivity(intent);
			break;
		case R.id.game_home:
			ll_game_context.removeAllViews();
			ll_game_context.addView(lv_game_item);
			changeBtnBack(game_line1, game_home);
			break;
		case R.id.game_the_arena:
			ll_game_context.removeAllViews();
			ll_game_context.addView(lv_game_item);
			
			// Each arena click installs a new listener that replaces the previous one. A tap
			// inflates a fresh arena view through arenaTypeView() and puts it in place of the
			// list.
			lv_game_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ll_game_context.removeAllViews();
					ll_game_context.addView(arenaTypeView.arenaTypeView());
				}
			});
			
			changeBtnBack(game_line2, game_the_arena);
			break;
		}
	}
	/**
	 * 顶部按钮选中状态
	 * 
	 * @param img
	 *            : 下标线
	 * @param btn
	 *            : 按钮
	 */
	public void changeBtnBack(ImageView img, Button btn) {
		// Resets both tabs to grey text and a near-white underline before coloring the chosen pair
		// red, so the previous selection never stays highlighted.
		game_home.setTextColor(Color.rgb(102, 102, 102));
		game_the_arena.setTextColor(Color.rgb(102, 102, 102));
		game_line1.setBackgroundColor(Color.rgb(248, 248, 248));
		game_line2.setBackgroundColor(Color.rgb(248, 248, 248));
		img.setBackgroundColor(Color.rgb(255, 66, 66));
		btn.setTextColor(Color.rgb(255, 66, 66));
	}
	
}
