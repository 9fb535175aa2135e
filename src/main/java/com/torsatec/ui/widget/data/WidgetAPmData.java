/*
 * Subtype of WidgetTextData with no members of its own; WidgetAPmDataDraw casts its data to this
 * type.
 */
package com.torsatec.ui.widget.data;

public class WidgetAPmData extends WidgetTextData {
}
