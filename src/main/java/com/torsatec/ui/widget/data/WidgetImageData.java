/*
 * Subtype of WidgetData with no fields or methods beyond the base class.
 */
package com.torsatec.ui.widget.data;

public class WidgetImageData extends WidgetData {
}
