/*
 * Text widget subtype with no members; it inherits all of WidgetTextData unchanged.
 */
package com.torsatec.ui.widget.data;

public class WidgetTempText extends WidgetTextData {
}
