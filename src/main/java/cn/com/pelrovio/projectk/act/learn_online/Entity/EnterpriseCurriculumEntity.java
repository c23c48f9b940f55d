/*
 * Holds three lists of LearnEntity course records, named musts, also and recommends, each with a
 * get/set pair. The fields are public, so callers can also read or replace them without the
 * accessors.
 */
package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;
import java.util.List;

public class EnterpriseCurriculumEntity implements Serializable {

    /**
     * Each list is null until it is set.
     */
    public List<LearnEntity> musts;

    public List<LearnEntity> also;

    public List<LearnEntity> recommends;

    public List<LearnEntity> getAlso() {
        return also;
    }

    public void setAlso(List<LearnEntity> also) {
        this.also = also;
    }

    public List<LearnEntity> getMusts() {
        return musts;
    }

    public void setMusts(List<LearnEntity> musts) {
        this.musts = musts;
    }


    public List<LearnEntity> getRecommends() {
        return recommends;
    }


    public void setRecommends(List<LearnEntity> recommends) {
        this.recommends = recommends;
    }

}
