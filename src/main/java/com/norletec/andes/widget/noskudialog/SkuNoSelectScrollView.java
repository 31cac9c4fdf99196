/*
 * Lays out one selectable row per product standard and tracks the chosen value for each in
 * selectedAttributeList. Its entries line up by index with the rows and with each sku's value
 * list. bindSkuData rebuilds the rows and the id-to-name maps, writes the names into the sku
 * values and preselects the first enabled sku in stock, then clears, enables and selects row
 * values in that order. A change in a row arrives in onSelectionChanged, which updates the list,
 * repeats the same refresh, and reports either the complete sku or the single attribute to the
 * listener. getSelectedSku turns a full set of choices into the first sku whose standard and value
 * ids all match.
 */
package com.norletec.andes.widget.noskudialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norletec.andes.skulibrary.util.ViewIdGenerator;
import com.norletec.andes.skulibrary.widget.SkuMaxHeightScrollView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.StandarInfo;

/**
 * 显示sku列表
 */
public class SkuNoSelectScrollView extends SkuMaxHeightScrollView implements SkuNoItemLayout.SelectionListener {

    /**
     * Holds the rows in standard order, so a child's index is its position in
     * selectedAttributeList.
     */
    private LinearLayout contentLayout;



    private List<StandarInfo> standardList;
    private List<SkuInfo> skuList;

    //记录标准ID和标准名称的映射
    private SparseArray<String> standardNames;
    //记录规格ID和规格值名称的映射
    private SparseArray<String> standardValueNames;

    //记录选择的规格属性
    private List<NoSkuAttribute> selectedAttributeList;

    /**
     * Called from onSelectionChanged with no null check, so it must be set before a row can report
     * a change.
     */
    private SkuSelectListener listener;

    public List<NoSkuAttribute> getSelectedAttributeList() {
        return selectedAttributeList;
    }

    public SkuNoSelectScrollView(Context context) {
        super(context);

        initView(context, null);
    }

    public SkuNoSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);

        contentLayout = new LinearLayout(context, attrs);
        contentLayout.setId(ViewIdGenerator.generateViewId());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        addView(contentLayout);

        // The name maps are never cleared, so later binds overwrite ids they share with earlier
        // ones and keep the rest.
        standardNames = new SparseArray<>();
        standardValueNames = new SparseArray<>();
    }


    /**
     * Takes the delegate's listener, replacing any set through setListener.
     */
    public void setSkuViewDelegate(SkuViewDelegate skuViewDelegate) {

        listener =skuViewDelegate.getSkuSelectListener();

    }

    public void setListener(SkuSelectListener listener) {
        this.listener = listener;
    }
    public void bindSkuData(List<SkuInfo> skuList, List<StandarInfo> standardList) {

        this.skuList = skuList;
        this.standardList = standardList;

        // A null list becomes an empty one, in the field as well, which getSelectedSku reads.
        if(standardList==null){
            standardList=this.standardList=new ArrayList<>();
        }
        contentLayout.removeAllViews();

        SkuNoItemLayout layout;

        // One entry per standard, in row order, with a null value meaning not chosen yet.
        selectedAttributeList = new LinkedList<>();

        int index = 0;
        for (StandarInfo info : standardList) {

            standardNames.put(info.getId(), info.getStandardName());

            for (int j = 0; j < info.getGoodsStandarValList().size(); j++) {
                standardValueNames.put(info.getGoodsStandarValList().get(j).getId(),
                        info.getGoodsStandarValList().get(j).getStandardValName());
            }
            layout = new SkuNoItemLayout(getContext(), info);
            layout.setId(ViewIdGenerator.generateViewId());
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // index is this row's position, the same as its entry in selectedAttributeList.
            layout.bindValues(index, info.getStandardName(), info.getGoodsStandarValList());

            layout.setListener(this);
            contentLayout.addView(layout);


            //添加到已选择的属性集合中
            selectedAttributeList.add(new NoSkuAttribute(info , null));

            index++;
        }

        // skuList must be non-null. Each sku value gets its standard and value names looked up by
        // id, and an id missing from the maps yields null.
        for (int i = 0; i < skuList.size(); i++) {
            for (int j = 0; j < skuList.get(i).getGoodsSkuValList().size(); j++) {
                skuList.get(i).getGoodsSkuValList().get(j).setStandarName(standardNames.get(skuList.get(i).getGoodsSkuValList().get(j).getStandardId()));
                skuList.get(i).getGoodsSkuValList().get(j).setStandardValName(standardValueNames.get(skuList.get(i).getGoodsSkuValList().get(j).getStandardValId()));
            }
        }


        //default select first candidate sku
        selectFirstAvailableSku();

        //更新界面状态
        refreshItemLayouts();
        // Row state is rebuilt in a fixed order: clear every row, enable the values some available
        // sku allows, then mark the values held in selectedAttributeList.
        updateSelectionMode();

        syncSelectedAttributes();
    }



    private void refreshItemLayouts() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ((SkuNoItemLayout)contentLayout.getChildAt(i)).clearSelection();
        }
    }

    private void updateSelectionMode() {

        // With zero or one row there are no other rows to filter against.
        if (contentLayout.getChildCount() <= 1) {

            applySingleSkuDefaults();
        } else {
            updateSelectableValues();
        }
    }
    /**
     * In the only row, enables the first value of each sku that is in stock and has a disStatus
     * other than 1. With no row it does nothing.
     */
    private void applySingleSkuDefaults() {

        SkuNoItemLayout item = (SkuNoItemLayout)contentLayout.getChildAt(0);

        if (item != null) {
            for (int i = 0; i <skuList.size();i++) {
                SkuInfo sku = skuList.get(i);
                List<GoodsSkuValue>sku2 = skuList.get(i).getGoodsSkuValList();
                if (sku.getGoodsNum() > 0&&sku.getDisStatus()!=1&&sku2 != null && sku2.size() > 0) {
                    item.enableValue(sku2.get(0));
                }
            }
        }
    }
    /**
     * For each row, every sku in stock with disStatus not 1 enables its value at that row,
     * provided each other row is either unchosen or chosen with that sku's value. Example: with
     * rows Color and Size and Red and M chosen, Color enables the colors of skus sized M, and Size
     * enables the sizes of Red skus. Each sku's value list must be at least as long as
     * selectedAttributeList.
     */
    private void updateSelectableValues() {

        int selectedIndex;

        //遍历数据源
        for (int outLoopCounts = 0; outLoopCounts < contentLayout.getChildCount(); outLoopCounts++) {


            SkuNoItemLayout item = (SkuNoItemLayout) contentLayout.getChildAt(outLoopCounts);

            for (int i = 0; i < skuList.size(); i++) {
                boolean unAvailableInnerMaterial = false;
                SkuInfo sku = skuList.get(i);
                List<GoodsSkuValue> sku2 = sku.getGoodsSkuValList();
                if (sku.getGoodsNum() > 0&&sku.getDisStatus()!=1) {
                    for (int innerLoopCounts = 0;
                         innerLoopCounts < selectedAttributeList.size();
                         innerLoopCounts++) {

                        // A row's own choice is skipped so its alternatives stay enabled.
                        if (outLoopCounts != innerLoopCounts) {
                            //排除sku中该值不符合筛选规则的情况

                            if (selectedAttributeList.get(innerLoopCounts).getValue() != null &&
                                    selectedAttributeList.get(innerLoopCounts).getValue().getStandardValId()
                                            != sku2.get(innerLoopCounts).getStandardValId()) {
                                unAvailableInnerMaterial = true;
                                break;
                            }
                        }
                    }
                } else {
                    unAvailableInnerMaterial = true;
                }

                if (!unAvailableInnerMaterial) {
                    selectedIndex = outLoopCounts;

                    GoodsSkuValue value = sku2.get(selectedIndex);

                    //更新UI
                    if (item != null) {
                        item.enableValue(value);
                    }
                }

            }
        }
    }





    //设置已选属性
    private void syncSelectedAttributes() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            SkuNoItemLayout item = (SkuNoItemLayout) contentLayout.getChildAt(i);
            // Guards against rows past the end of the list, which happens when the preselected sku
            // has fewer values than there are rows.
            if(selectedAttributeList.size()>i) {
                item.selectValue(selectedAttributeList.get(i));
            }
        }
    }

    //获取所有规格属性是否都已被选中
    public boolean isAllAttributesSelected() {
        // An empty list counts as all selected.
        for (NoSkuAttribute attribute : selectedAttributeList) {
            if (attribute.getValue() == null) {
                return false;
            }
        }

        return true;
    }
    //获取没有选中的第一个属性名
    public String getFirstUnelectedAttributeName(){

        // Returns the name of the first row not marked selected, or an empty string when every row
        // is selected or there are no rows.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            SkuNoItemLayout item = (SkuNoItemLayout) contentLayout.getChildAt(i);
            if(!item.isSelected()){
               return item.getAttributeName();
            }
        }
        return "";
    }

    //获取当前选中的sku
    public SkuInfo getSelectedSku() {
        // A product with no standards gets its first enabled sku in stock, without any selection.
        if (standardList.size()==0){
            for (SkuInfo sku : skuList) {
                if (sku.getGoodsNum()>0&&sku.getDisStatus()!=1){
                    return sku;
                }
            }
            return null;
        }
        if (! isAllAttributesSelected()) {
            //有未选择的属性
            return null;
        }
        // The first sku whose values match the choices position by position wins. Values past the
        // end of the list are not compared.
        for (SkuInfo sku : skuList) {
            boolean matches = true;

            List<GoodsSkuValue> attributes = sku.getGoodsSkuValList();

            for (int i = 0; i < attributes.size(); i++) {
                if (selectedAttributeList != null && selectedAttributeList.size() > i) {
                    if (! matchesAttribute(attributes.get(i), selectedAttributeList.get(i))) {
                        matches = false;
                    }
                }
            }

            if (matches) {
                return sku;
            }
        }
        return null;
    }

    //default select first candidate sku

    public void selectFirstAvailableSku() {

        // Takes the first sku with disStatus not 1 and stock above 0 and rebuilds the list from
        // its values, each keyed by a new StandarInfo built from the value's standard id and name.
        // With no such sku the list stays as it was. bindSkuData must have created the list first.
        for (int i = 0; i < skuList.size(); i++) {
            SkuInfo sku = skuList.get(i);
            if(sku.getDisStatus()!=1&&sku.getGoodsNum()>0) {
                selectedAttributeList.clear();
                for(int j=0;j<sku.getGoodsSkuValList().size();j++) {
                    GoodsSkuValue v = sku.getGoodsSkuValList().get(j);
                    selectedAttributeList.add(
                            new NoSkuAttribute(new StandarInfo(v.getStandardId(), standardNames.get(v.getStandardId())),sku.getGoodsSkuValList().get(j)));
                }
                break;
            }
        }
        syncSelectedAttributes();
    }

    private boolean matchesAttribute(GoodsSkuValue attribute, NoSkuAttribute selectedAttribute) {
        // Both ids must match. The chosen value must be non-null, which getSelectedSku ensures by
        // checking isAllAttributesSelected first.
        return attribute.getStandardId() == selectedAttribute.getKey().getId()
                && attribute.getStandardValId() == selectedAttribute.getValue().getStandardValId();
    }




    @Override
    public void onSelectionChanged(int position, boolean isSelected, NoSkuAttribute selectedAttribute) {

        // Selecting replaces the entry at the row's position. Deselecting keeps the entry's key
        // and sets its value to null in place.
        if(isSelected) {
            selectedAttributeList.set(position, selectedAttribute);
        }else{
            selectedAttributeList.get(position).setValue(null);
        }

        refreshItemLayouts();
        updateSelectionMode();
        syncSelectedAttributes();


        //如果全部选择,回调对应的sku,小于全部选择，选择单个属性回调
        if(isAllAttributesSelected()){
            listener.onSkuSelected(getSelectedSku());
        }else {
            if (isSelected) {
                listener.onAttributeSelected(selectedAttribute);
            } else {
                listener.onAttributeDeselected(selectedAttribute);
            }

        }
    }



}
