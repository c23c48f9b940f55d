/*
 * Wraps the all_flow list of Apply2MeEntity items used by both requests named above; the list is
 * null until set.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.util.ArrayList;

/**
 * 两个地方使用
 * 3.2所有申请-----3.11所有对我的申请
 */
public class AllFlowEntity {

//  两个请求的数据结构

    private ArrayList<Apply2MeEntity> all_flow;

    public ArrayList<Apply2MeEntity> getAll_flow() {
        return all_flow;
    }

    public void setAll_flow(ArrayList<Apply2MeEntity> all_flow) {
        this.all_flow = all_flow;
    }

}
