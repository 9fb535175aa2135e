package com.torsatec.util;

import java.util.List;

    /**
     *
     * 利用 native 代码进行扫描 <br/> <br/>
     */

    public class a {
        /**
         * @param dirPath 扫描的起始路径
         * @param maxDepth 最多扫描的深度
         * @param progress 进度指示器
         * @param result 结果数组
         * @param xinfo 路径的附加字段
         */
        public native static void a(String dirPath, int maxDepth, IProgressCtrl progress, long[] result, List<String> xinfo);

        /**
         * Native method; its results go into the two lists passed in.
         */
        public native static boolean a(String dirPath, int maxDepth, IProgressCtrl progress ,List<String> xpaths, List<String> tpaths);

        public native static String[] a(String dirPath, INameFilter filter);

        public native static String b(String link);
        /**
         * Native overload that also takes a d, whose a(String path) receives paths.
         */
        public native static void b(String dirPath, int maxDepth, IProgressCtrl progress, long[] result, List<String> xinfo, d listener);
    }
