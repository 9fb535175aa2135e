/*
 * Concrete BaseTracer with no fields of its own, for reports that use only the generic setters.
 */
package com.torsatec.functionactivity.report;

public class BaseTracerImpl extends BaseTracer {

    public BaseTracerImpl(String tablename) {
        super(tablename);
    }

}
