package cn.com.pelrovio.projectk.service;

/**
 * The version update service under its other name (the settings screen reads isDloading here).
 */
public class S_VersionUpdate extends UpdateService {
}
