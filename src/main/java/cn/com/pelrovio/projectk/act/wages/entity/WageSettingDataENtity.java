/*
 * Plain bean that wraps one WageSettingDataResultEntity under the property name result, with a
 * matching getter and setter.
 */
package cn.com.pelrovio.projectk.act.wages.entity;

public class WageSettingDataENtity
{
    WageSettingDataResultEntity result;

    public WageSettingDataResultEntity getResult()
    {
        return result;
    }

    public void setResult(WageSettingDataResultEntity result)
    {
        this.result = result;
    }
}
