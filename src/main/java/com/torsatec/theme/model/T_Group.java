package com.torsatec.theme.model;

import java.util.ArrayList;

/**
 * A list of theme beans (a page of themes, a theme's previews).
 */
public class T_Group<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
