package cn.com.pelrovio.projectk.act.invitation;

import java.util.List;

/**
 * 我的积分排行
 */
public class MyIntegralRankingBean {

    /**
     * "code": 0,
     * "data": {
     * <p/>
     * "top": [
     * <p/>
     * {"member_name": "...","member_id": ...,"avatar": "","position": "...","score": ...}
     * <p/>
     * ],
     * <p/>
     * "myScore": 1,
     * "myRankingScore": 2
     * <p/>
     * }
     */


    public List<Integral> top;
    /**
     * Gson fills these from the "data" object. Fields missing from it stay at 0.
     */
    public int myScore, myRankingScore;


    /**
     * One row of the "top" array.
     */
    class Integral {
        public String member_name;
        public int member_id;
        public String avatar;
        public String position;
        public int score;


    }


}
