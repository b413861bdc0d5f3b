/*
 * Shows a list of orders, each row a store header with one nested row per goods item, priced from
 * the order's pay type and the item's buy type. getView reuses the order row through a ViewHolder,
 * empties its goods container and inflates a fresh goods row for each item. Tapping an order opens
 * OrderDetailActivity with the OrderInfo2, tapping a goods row opens ShopShopingInfo, and in state
 * "4" each item's button opens CommentsActivity. setAllDatas swaps the list that getCount,
 * getItem, getView and the order click listener all read.
 */
package com.raldania.ditan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldania.ditan.R;
import com.raldania.ditan.entity.CommentsActivity;
import com.raldania.ditan.entity.GoodsInfo;
import com.raldania.ditan.entity.OrderInfo2;
import com.raldania.ditan.loginAndRegist.BaseActivity;
import com.raldania.ditan.perCenter.OrderDetailActivity;
import com.raldania.ditan.shop.ShopShopingInfo;
import com.raldania.ditan.util.MyApplication;
import com.raldania.ditan.util.StringUtil;
import com.raldania.ditan.util.ViewManager;
import com.dalvatra.FinalBitmap;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Orders shown, one row each; the order click listener reads this field at tap time, so
     * swapping it changes what a later tap opens.
     */
    private List<OrderInfo2>allDatas;
    private Context context;
    /**
     * Shared image loader from MyApplication, used for every goods thumbnail at the size worked
     * out in getView.
     */
    private FinalBitmap finalBitmap;

    public MyOrderAdapter (Context context,List<OrderInfo2> allDatas){
        this.allDatas = allDatas;
        this.context = context;
        finalBitmap = MyApplication.getInstance().getFinalBitmap();
    }

    // 切换订单列表（全部/待处理/待评价）
    public void setAllDatas(List<OrderInfo2> allDatas) {
        // Only the reference changes; the caller must call notifyDataSetChanged before the
        // ListView uses the new count and rows.
        this.allDatas = allDatas;
    }
    @Override
    public int getCount() {
        return allDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return allDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setAllDatas swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new row view gets a holder stored in its tag; a recycled one reuses that holder, so
        // each findViewById lookup runs once per view.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.commitorder_itme, null);
            holder.ll_goodsinfos = (LinearLayout)convertView.findViewById(R.id.ll_goodsinfos);
            holder.tv_free_yunfei = (TextView)convertView.findViewById(R.id.tv_free_yunfei);
            holder.tv_storeName = (TextView)convertView.findViewById(R.id.tv_storeName);
            holder.tv_heji = (TextView)convertView.findViewById(R.id.tv_heji);
            holder.position = position;

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        OrderInfo2 orderinfo = allDatas.get(position);
        // 点击订单打开订单详情（详情页本身不再打开）
        if (!(context instanceof OrderDetailActivity)) {
            // The listener looks the order up in allDatas when tapped rather than using orderinfo,
            // so it passes whatever list is current then.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderInfo", allDatas.get(position));
                    context.startActivity(intent);
                }
            });
        }
        List<GoodsInfo> goodsInfos = orderinfo.getGoods();
        // A recycled row still holds the goods rows of the order it showed before, so the
        // container is emptied before refilling.
        holder.ll_goodsinfos.removeAllViews();
        // Free-shipping threshold line, built from the order's getFree value.
        holder.tv_free_yunfei.setText("满"+orderinfo.getFree()+"免运费");
        holder.tv_storeName.setText(orderinfo.getCompanyName());
        holder.tv_heji.setText("");// 无商品时不留上一单的合计
        // Sum of the buy counts over all goods; items bought 2 and 3 give 5. Each buy count must
        // be an integer string, or parseInt throws out of getView.
        int count = 0;
        for (int i=0;i<goodsInfos.size();i++){
            // Each goods row is inflated fresh, so a price branch that sets nothing leaves layout
            // text rather than values from another order.
            View view = View.inflate(context, R.layout.commitorder_itme3, null);
            TextView tv_goodsName = (TextView)view.findViewById(R.id.tv_goodsName);
            TextView tv_price = (TextView)view.findViewById(R.id.tv_price);
            TextView tv_quantity = (TextView)view.findViewById(R.id.tv_quantity);
            TextView tv_xiaoji = (TextView)view.findViewById(R.id.tv_xiaoji);
            TextView tv_commit_time = (TextView)view.findViewById(R.id.tv_commit_time);
            ImageView iv_phote = (ImageView)view.findViewById(R.id.iv_phote);
            holder.ll_goodsinfos.addView(view);
            GoodsInfo goodsInfo = goodsInfos.get(i);
            // 待评价的订单（state "4"）每件商品可评价
            Button btn_comments = (Button)view.findViewById(R.id.btn_comments);
            // The button sits in every goods row; each listener captures this order and this goods
            // item at bind time.
            if ("4".equals(orderinfo.getState())) {
                btn_comments.setVisibility(View.VISIBLE);
                btn_comments.setOnClickListener(new CommentClickListener(orderinfo, goodsInfo));
            } else {
                btn_comments.setVisibility(View.GONE);
            }
            // Width is a third of the screen less 20, height three quarters of that in integer
            // steps; a 1080 px screen gives 1060/3 = 353 and 353*3/4 = 264.
            ViewManager.setLayoutParams(iv_phote, (BaseActivity.SCREEN_W - 20) / 3,
                    (BaseActivity.SCREEN_W - 20) / 3 * 3 / 4);
            finalBitmap.display(iv_phote, "http://203.0.113.1/dt/" + goodsInfo.getThumbnail(), (BaseActivity.SCREEN_W - 20) / 3, (BaseActivity.SCREEN_W - 20) / 3 * 3 / 4);
            // The listener keeps this goods index and list, so a tap opens exactly the item drawn
            // here.
            view.setOnClickListener(new MyClickListener(position,i,goodsInfos));

            count = count+Integer.parseInt(goodsInfo.getBuyCount());
            tv_goodsName.setText(goodsInfo.getName());
            tv_quantity.setText("数量:"+goodsInfo.getBuyCount());
            tv_commit_time.setText(StringUtil.formatDate2(orderinfo.getCreateTime()));
            String buytype = goodsInfo.getPayType();
            String paytype = orderinfo.getPayType();
            // Pay type picks the cash price: 1 uses retail for buy types 1 and 3, 2 uses retail
            // for 1 but discount for 3, 3 uses discount for both. Buy type 2, and pay type 4 for
            // any item, show the integral price in 金币. Other codes set neither price nor subtotal.
            if("1".equals(paytype)){
                if("1".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
                    // Subtotal is price times count as doubles; retail "12.5" with count "2" gives
                    // 25.0, then formatted to 2 places.
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getRetailPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                } else if("2".equals(buytype)){
                    tv_price.setText(goodsInfo.getIntegralPrice()+"金币");
                    // Integral subtotals use integer maths; "50" and "3" give 150. A non-integer
                    // integral price string makes parseInt throw.
                    tv_xiaoji.setText(Integer.parseInt(goodsInfo.getIntegralPrice())*Integer.parseInt(goodsInfo.getBuyCount())+"");
                }else if("3".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2)+" "+StringUtil.formatNumber(goodsInfo.getIntegralPrice(), 2)+"金币");
                    // For mixed buy type 3 the subtotal counts only the cash part; the integral
                    // part shows in the price text alone.
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getRetailPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                }

            }else if("2".equals(paytype)){
                if("1".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getRetailPrice(), 2));
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getRetailPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                } else if("2".equals(buytype)){
                    tv_price.setText(goodsInfo.getIntegralPrice()+"金币");
                    tv_xiaoji.setText(Integer.parseInt(goodsInfo.getIntegralPrice())*Integer.parseInt(goodsInfo.getBuyCount())+"");
                }else if("3".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getDiscountPrice(), 2)+" "+StringUtil.formatNumber(goodsInfo.getIntegralPrice(), 2)+"金币");
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getDiscountPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                }
            }else if("3".equals(paytype)){
                if("1".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getDiscountPrice(),2));
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getDiscountPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                } else if("2".equals(buytype)){
                    tv_price.setText(goodsInfo.getIntegralPrice()+"金币");
                    tv_xiaoji.setText(Integer.parseInt(goodsInfo.getIntegralPrice())*Integer.parseInt(goodsInfo.getBuyCount())+"");
                }else if("3".equals(buytype)){
                    tv_price.setText("￥"+StringUtil.formatNumber(goodsInfo.getDiscountPrice(), 2)+" "+StringUtil.formatNumber(goodsInfo.getIntegralPrice(), 2)+"金币");
                    tv_xiaoji.setText(StringUtil.formatNumber(Double.parseDouble(goodsInfo.getDiscountPrice())*Double.parseDouble(goodsInfo.getBuyCount()), 2));
                }
            }else if("4".equals(paytype)){
                // Pay type 4 ignores the buy type and always shows integral price and subtotal.
                tv_price.setText(goodsInfo.getIntegralPrice()+"金币");
                tv_xiaoji.setText(Integer.parseInt(goodsInfo.getIntegralPrice())*Integer.parseInt(goodsInfo.getBuyCount())+"");
            }
            // The summary is rewritten on every pass, so only the text after the last goods view
            // carries the full count. The total is price plus freight, for example 90 + 10 = 100.
            // With no goods the loop never runs, and tv_heji stays empty.
            holder.tv_heji.setText("共"+count+"件商品,运费￥"+StringUtil.formatNumber( orderinfo.getTotalFreight(), 2)+",合计:￥"+StringUtil.formatNumber((Double.parseDouble(orderinfo.getTotalPrice())+Double.parseDouble(orderinfo.getTotalFreight())) , 2));

        }
        return convertView;
    }

    /**
     * Caches the order row's fixed views; goods rows are not cached because getView rebuilds them
     * on every bind.
     */
    class ViewHolder{
        int position;
        LinearLayout ll_goodsinfos;
        TextView tv_free_yunfei;
        TextView tv_storeName;
        TextView tv_heji;
    }

    // 评价一件商品
    class CommentClickListener implements View.OnClickListener{
        OrderInfo2 order;
        GoodsInfo goods;
        public CommentClickListener(OrderInfo2 order,GoodsInfo goods){
            this.order = order;
            this.goods = goods;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CommentsActivity.class);
            intent.putExtra("orderId", order.getId());
            intent.putExtra("orderItemId", goods.getOrderItemId());
            intent.putExtra("goodsId", goods.getId());
            // The user id is read from MyApplication's user info under key "id" when tapped, not
            // when bound.
            intent.putExtra("userId", MyApplication.getInstance().getUserInfo().get("id"));
            // The image extra is the same full URL the thumbnail was loaded from.
            intent.putExtra("image", "http://203.0.113.1/dt/" + goods.getThumbnail());
            context.startActivity(intent);
        }
    }

    /**
     * Opens ShopShopingInfo for one goods item, found by index in the list captured at bind time.
     */
    class MyClickListener implements View.OnClickListener{
        int position;
        int goodsIndex;
        List<GoodsInfo> goodsinfos;
        public MyClickListener(int position,int goodsIndex,List<GoodsInfo> goodsInfos){
            this.position = position;
            this.goodsIndex = goodsIndex;
            this.goodsinfos = goodsInfos;
        }
        @Override
        public void onClick(View v) {
            Log.e("...",goodsIndex+"");
            Log.e("1111",goodsinfos.get(goodsIndex).getId());
            Log.e(".....",goodsinfos.get(goodsIndex).getUserId());
            Intent intent = new Intent(context, ShopShopingInfo.class);
            // Passes the whole GoodsInfo plus its id, and its getUserId value as shopId.
            intent.putExtra("goodsInfo",goodsinfos.get(goodsIndex));
            intent.putExtra("goodsId",goodsinfos.get(goodsIndex).getId());
            intent.putExtra("shopId",goodsinfos.get(goodsIndex).getUserId());
            context.startActivity(intent);
        }
    }
}
