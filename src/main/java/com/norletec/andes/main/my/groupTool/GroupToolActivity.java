/*
 * Shows the user's groups as swipeable cards in a ViewPager and routes each card's actions to
 * editing, QR sharing or deletion. onCreate registers with EventBus and builds the views.
 * loadGroupList fetches the list through ApiClient and refills GroupPagerAdapter, and every
 * GroupUpdateEvent triggers the same reload. Edits and new groups open CreateGroupActivity with
 * extras set by putGroupExtras or onClick. Deletions go through deleteGroup and remove the card
 * locally once the server reports success. The EventBus registration made in onCreate is undone in
 * onDestroy, so the two calls must stay paired.
 */
package com.norletec.andes.main.my.groupTool;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.GroupUpdateEvent;
import com.norletec.andes.main.my.ticket.TicketPageTransformer;
import com.norletec.andes.widget.dialog.GroupOperateDialog;
import com.norletec.andes.widget.dialog.QrShareDialog;
import com.xuezj.cardbanner.view.ViewPagerDotsIndicator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GroupList;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;

public class GroupToolActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout,pageContent,bgPageLayout;
    private TextView createText;
    private ImageView addImage;
    private ViewPager viewPager;
    private ViewPagerDotsIndicator dotsIndicator;
    private GroupPagerAdapter adapter;
    private TicketPageTransformer pageTransformer;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0.
     */
    private int currentPosition;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tool);
        // Registration is what lets onGroupListUpdate receive events; it is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initViews();

    }

    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        pageContent = (LinearLayout) findViewById(R.id.ll_page_content);
        createText = (TextView) findViewById(R.id.tv_create);
        addImage = (ImageView) findViewById(R.id.img_add);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotsIndicator = (ViewPagerDotsIndicator) findViewById(R.id.dots_indicator);
        bgPageLayout = (LinearLayout) findViewById(R.id.ll_bg_page);



        backLayout.setOnClickListener(this);
        createText.setOnClickListener(this);
        addImage.setOnClickListener(this);

        // The success callback of this request dereferences adapter, which is only assigned
        // further down in this method.
        loadGroupList();


        adapter = new GroupPagerAdapter(context, new GroupPagerAdapter.GroupPagerListener() {
            @Override
            public void onShareClick(View v,int position,boolean isEdit) {
                AppLog.d("onShareClick qrcode111=="+adapter.getData().get(position).getQrcodeImage());
               if(isEdit){
                   Intent intent = new Intent(context, CreateGroupActivity.class);
                   putGroupExtras(intent,adapter.getData().get(position));
                   startActivity(intent);
               }else{
                   AppLog.d("onShareClick qrcode222=="+adapter.getData().get(position).getQrcodeImage());
                   QrShareDialog.newInstance(context, adapter.getData().get(position).getQrcodeImage()).show(getSupportFragmentManager(),"share");
               }
            }

            @Override
            public void onOperateClick(GroupList groupList) {

                // The dialog receives the group object itself. Its edit callback opens the editor
                // prefilled with that group, and its delete callback forwards the group id to
                // deleteGroup.
                GroupOperateDialog.newInstance(groupList, new GroupOperateDialog.GroupOperateDialogListener() {
                    @Override
                    public void onEdit(GroupList groupList) {
                        AppLog.i("啟動對應的界面");
                        Intent intent = new Intent(context, CreateGroupActivity.class);
                        putGroupExtras(intent,groupList);
                        startActivity(intent);
                    }

                    @Override
                    public void onDelete(int id) {
                        deleteGroup(id);
                    }
                }).show(getSupportFragmentManager(),"groupActivity");
            }

            @Override
            public void onEditClick(int itmePosition) {
                Intent intent = new Intent(context, CreateGroupActivity.class);
                putGroupExtras(intent,adapter.getData().get(itmePosition));
                startActivity(intent);
            }
        });
        // The transformer is given both the pager and the adapter, and it is only switched on at
        // the end of this setup through setTransformEnabled(true).
        pageTransformer = new TicketPageTransformer(viewPager,adapter);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                // Backgrounds cycle through three gradients by page index modulo 3. For example,
                // page 4 gives 1 and uses the second gradient, and page 5 gives 2 and uses the
                // third.
                int  j=i%3;
                if(j==0){
                    bgPageLayout.setBackgroundResource(R.drawable.shape_group_tool_gradient_bg);
                }else if(j==1){
                    bgPageLayout.setBackgroundResource(R.drawable.shape_group_tool_gradient_bg_2);

                }else{
                    bgPageLayout.setBackgroundResource(R.drawable.shape_group_tool_gradient_bg_3);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // currentPosition is still 0 at this point, so the pager opens on the first card.
        viewPager.setCurrentItem(currentPosition);
        // The pager keeps up to three pages on each side of the current one alive, so neighbouring
        // cards stay built while swiping.
        viewPager.setOffscreenPageLimit(3);
        dotsIndicator.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
        pageTransformer.setTransformEnabled(true);

    }
    /**
     * Copies the fields CreateGroupActivity reads to prefill its form and always sets GROUP_EDIT
     * to true; the create path in onClick sets it to false instead. Key strings such as
     * GROUP_CRETAE_TIME must match the reading side exactly as spelled.
     */
    public void putGroupExtras(Intent intent,GroupList groupList){
        intent.putExtra("GROUP_NAME",groupList.getGroupName());
        intent.putExtra("GROUP_DESCRIPTION",groupList.getGroupExplain());
        intent.putExtra("GROUP_URL",groupList.getQrcodeImage());
        intent.putExtra("GROUP_CRETAE_TIME",groupList.getQrcodeTime());
        intent.putExtra("GROUP_ID",groupList.getId());
        intent.putExtra("GROUP_EDIT",true);
    }
    private void deleteGroup(int id) {
        // The id is also passed to the ApiCallback constructor. On success, getCode() supplies
        // the value given to adapter.removeData.
        ApiClient.deleteGroup(context, new IdParams(id), new ApiCallback<BaseResponse<Integer>>(context,id) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                adapter.removeData(getCode());
                AppLog.d(" groupPagerAdapter.getmData().size()=="+adapter.getData().size());

               // Setting the adapter again makes the pager rebuild its pages from the shortened
               // data. The indicator is rebound afterwards so its dot count follows the new page
               // count.
               viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                dotsIndicator.setViewPager(viewPager);
               // With no groups left, the card area is hidden and the create prompt is shown;
               // otherwise the reverse.
               if(adapter.getData().size()==0){
                   pageContent.setVisibility(View.GONE);
                   createText.setVisibility(View.VISIBLE);
               }else{
                   createText.setVisibility(View.GONE);
                   pageContent.setVisibility(View.VISIBLE);
               }
               AppLog.d(""+adapter.getData().size());
               AppLog.d(""+adapter.getViews().size());

            }

        });
    }

    private void loadGroupList() {

        ApiClient.getGroupList(context, new ApiCallback<BaseResponse<List<GroupList>>>(context) {
            @Override
            public void onSuccess(BaseResponse<List<GroupList>> response) {
             // The adapter is emptied before refilling, so a reload caused by GroupUpdateEvent
             // replaces the groups instead of appending copies of them.
             adapter.clearData();
                if(response.getData().size()==0){
                    pageContent.setVisibility(View.GONE);
                    createText.setVisibility(View.VISIBLE);
                }else{
                    pageContent.setVisibility(View.VISIBLE);
                    createText.setVisibility(View.GONE);
                }
                for(int j=0;j<response.getData().size();j++){
                    adapter.addData(response.getData().get(j));
                }
                // Uses the same rebuild order as after a delete: set the adapter, notify it, then
                // rebind the dots to the pager.
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                dotsIndicator.setViewPager(viewPager);
            }

            @Override
            public void showFailure(BaseResponse<List<GroupList>> response) {
                // The adapter is only cleared in onSuccess, so after a failed load the cards shown
                // before stay on screen.
                super.showFailure(response);
                AppLog.i("onFial ====");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            // Both the text prompt and the add icon open CreateGroupActivity in create mode, with
            // GROUP_EDIT false and no group extras.
            case R.id.tv_create:
            case R.id.img_add:
                Intent intent = new Intent(context, CreateGroupActivity.class);
                intent.putExtra("GROUP_EDIT",false);
                startActivity(intent);
                break;
        }
    }
    /**
     * Called by EventBus for each posted GroupUpdateEvent. It reloads the whole list from the
     * server rather than patching the adapter.
     */
    @Subscribe
    public void onGroupListUpdate(GroupUpdateEvent event) {
        loadGroupList();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
