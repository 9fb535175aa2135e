package com.torsatec.theme.model;

/**
 * A bean a theme parser produces and T_EndlessListCallBack.appendCachedData receives.
 */
public interface T_BeanInterface {
}
