/*
 * Converts points between the Gaode and Baidu coordinate systems. convert2BD and gaoDeToBaidu
 * apply the same trigonometric shift, and bdToGaoDe undoes it by removing the offsets and
 * subtracting the correction terms. convertToAmap hands the conversion to the AMap SDK's
 * CoordinateConverter instead.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/**
 * 高德与百度坐标点转换工具类
 */

public class PointConvertUtil {
    /**
     * Returns {longitude, latitude} and gives exactly the same result as gaoDeToBaidu.
     */
    public static double[] convert2BD(double lon,double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * Math.PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * Math.PI);
        double gg_lon = z * Math.cos(theta) + 0.0065;
        double gg_lat = z * Math.sin(theta) + 0.006;
        return new double[]{gg_lon, gg_lat};
    }

    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        // Despite the name, index 0 holds longitude and index 1 latitude.
        double[] bd_lat_lon = new double[2];
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * Takes latitude first, the reverse of gaoDeToBaidu, yet returns longitude at index 0 and
     * latitude at index 1.
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lat_lon = new double[2];
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;

    }

    /**
     * 百度坐标转高德坐标
     */
    public static DPoint convertToAmap(DPoint bdPoint, Context context) {
        // Stays null if the SDK throws, so callers must handle a null result.
        DPoint convertResult = null;
        try {
            // The input is copied into a new point, so the caller's DPoint is not handed to the
            // converter.
            DPoint sourcePoint = new DPoint(bdPoint.getLatitude(), bdPoint.getLongitude());
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.BAIDU); // 待转换坐标类型
            converter.coord(sourcePoint);
            convertResult = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertResult;
    }
}
