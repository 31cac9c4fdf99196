/*
 * Shows a themed list of group-buy goods, where one network request fills both a header view and a
 * scrolling list below it. onCreate runs initViews before initRecyclerView because the adapter is
 * built around the header and goodsList created there, and only then starts the load. When the
 * response arrives, the theme name, the theme image and the first goods item are bound to the
 * header. The remaining items replace the contents of the shared goodsList before the adapter is
 * refreshed. Both the buy-now button and any list row open the product detail screen.
 */
package com.norletec.andes.main.assemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.AssembleAdapter;
import com.norletec.andes.adapter.decoration.RecyclerDividers;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleList;

public class AssembleListActivity extends BaseActivity implements View.OnClickListener{
    private View headerView;
    private ImageView themeImageView;
    private TitleView titleView;
    private ImageView firstItemImageView;
    private MoneyTextView priceView;
    private TextView firstTitleText;
    private TextView consumeIntegralText;
    private TextView totalPeopleText;
    private TextView groupPeopleText;
    private TextView buyNowButton;

    private MRecyclerView recyclerView;
    private AssembleAdapter assembleAdapter;
    private List<AssembleList.GoodsList> goodsList;
    private int firstGoodsId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assemble_list);

        initViews();
        initRecyclerView();
        loadAssembleList();
    }

    /**
     * Inflates the header against the content root so its layout params resolve, but with
     * attachToRoot false so it is only handed to the recycler view as a header; titleView and
     * recyclerView come from the activity layout, the rest from the header.
     */
    private void initViews() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_assemble_top,
                (ViewGroup) activity.findViewById(android.R.id.content),false);
        themeImageView = (ImageView) headerView.findViewById(R.id.iv_top_theme);
        titleView = (TitleView) findViewById(R.id.tv_title_name);
        firstItemImageView = (ImageView) headerView.findViewById(R.id.iv_first_item);
        firstTitleText = (TextView) headerView.findViewById(R.id.tv_first_title);
        consumeIntegralText = (TextView)headerView.findViewById(R.id.tv_get_consume_integral);
        priceView = (MoneyTextView) headerView.findViewById(R.id.assemble_price);
        totalPeopleText = (TextView) headerView.findViewById(R.id.tv_assemble_total_people);
        groupPeopleText = (TextView) headerView.findViewById(R.id.tv_assemble_people);
        buyNowButton = (TextView) headerView.findViewById(R.id.tv_assemble_now);
        recyclerView = (MRecyclerView) findViewById(R.id.rv_assemble_list);
        recyclerView.addHeaderView(headerView);
        buyNowButton.setOnClickListener(this);

        // Created empty here and never reassigned, so the adapter built next and the load callback
        // always refer to this one list instance.
        goodsList = new ArrayList<>();
    }

    private void initRecyclerView() {
        // Row clicks open ProductDetailActivity for the goods of that row.
        assembleAdapter = new AssembleAdapter(activity, goodsList, new AssembleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("intent_id", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(assembleAdapter);
        recyclerView.addItemDecoration(RecyclerDividers
                .create(activity, getResources().getColor(R.color.assbeble_lsit_bg),
                        getResources().getDimensionPixelSize(R.dimen.d_10)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Refreshed while goodsList is still empty; rows appear only after onSuccess refills the
        // list.
        assembleAdapter.refresh();
    }

    private void loadAssembleList() {
        // Passes a fixed 6 to the request; only onSuccess is overridden, so any other outcome is
        // left to ApiCallback.
        ApiClient.getAssembleList(activity,6,new ApiCallback<BaseResponse<AssembleList>>(activity) {

            @Override
            public void onSuccess(BaseResponse<AssembleList> assembleListBaseResponse) {
                // Clearing first keeps a repeated response from appending duplicates to the old
                // rows.
                goodsList.clear();
                bindData(assembleListBaseResponse);
                // the first item is shown in the header, the rest go to the list
                List<AssembleList.GoodsList> list = new ArrayList<>();
                // Starting at index 1 skips the item bound to the header: with four goods, indices
                // 1 to 3 become three rows; with one, the list stays empty.
                for (int i = 1; assembleListBaseResponse.getData().getGoodsList() != null
                        && i < assembleListBaseResponse.getData().getGoodsList().size(); i++) {
                    list.add(assembleListBaseResponse.getData().getGoodsList().get(i));
                }
                // Refilled in place rather than replaced, since the adapter was given this same
                // list instance.
                goodsList.addAll(list);
                assembleAdapter.refresh();
            }
        });
    }

    public void bindData(BaseResponse<AssembleList> response) {
        AssembleList theme = response.getData();
        titleView.setTitle(theme.getThemeName());
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(theme.getThemeImage())).into(themeImageView);
        // With a null or empty goods list only the title and theme image are set, and the header
        // item views keep what the layout defines.
        if(theme.getGoodsList() != null && theme.getGoodsList().size() > 0){
            // The local goodsList here is a single item and shadows the field of the same name.
            AssembleList.GoodsList goodsList = response.getData().getGoodsList().get(0);
            firstGoodsId = goodsList.getGoodsId();
            groupPeopleText.setText(String.format(getString(R.string.had_assemble_people),goodsList.getGroupPeople()));
            priceView.setPrice(goodsList.getGoodsGroupPrice(),false);
            firstTitleText.setText(goodsList.getGoodsName());
            consumeIntegralText.setText(String.format(getString(R.string.assemble_get_consume_intergal),goodsList.getCanGetPoint()));
            totalPeopleText.setText(String.format(getString(R.string.assemble_people_total),goodsList.getGroupNum()));
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(goodsList.getActivityImage())).into(firstItemImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_assemble_now:
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("intent_id", firstGoodsId);
                startActivity(intent);
                break;
        }
    }
}
