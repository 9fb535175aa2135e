/*
 * Evaluates an arithmetic string of non-negative decimal numbers, + - * / and parentheses in two
 * passes. getPostfix converts the source to postfix with a stack of operators, writing each number
 * and operator between '@' separators. getResult splits that text on '@' and evaluates it with a
 * stack of operands. Other characters, such as spaces, are skipped.
 */
package com.torsatec.ui.widget.xml;

import java.util.ListIterator;
import java.util.Stack;

public class L_CalStr {
	String src;
	public L_CalStr(String src) {
		this.src = src;
	}

	public double getResult() {
		String postfix = getPostfix();
		Stack<String> stk = new Stack<String>();
		// Adjacent separators give empty parts, which the length check skips; "2+3*4" becomes
		// "@2@@3@@4@*@+@", which evaluates to 14.
		String[] parts = postfix.split("@");
		// Only operators update result, so an input with no operator, such as "5", returns 0.
		double result = 0;

		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() != 0) {
				char tmp = parts[i].charAt(0);
				if (!isOperator(tmp)) {
					stk.push(parts[i]);
				} else {
					// The first pop is the right operand, so "8-2" computes calculate(8, 2) = 6.
					double a = Double.parseDouble(stk.pop());
					double b = Double.parseDouble(stk.pop());
					result = calculate(b, a, tmp);
					stk.push(String.valueOf(result));
				}
			}
		}
		return result;
	}

	private boolean isOperator(char op) {
		return op == '+' || op == '-' || op == '*' || op == '/';
	}

	public double calculate(double a, double b, char op) {
		switch (op) {
			case '+' :
				return a + b;
			case '-' :
				return a - b;
			case '*' :
				return a * b;
			case '/' :
				return a / b;
		}
		return -1;
	}

	private String getPostfix() {
		Stack<String> stk = new Stack<String>();
		String postfix = new String();
		for (int i = 0; i < src.length();) {
			if (Character.isDigit(src.charAt(i)) || src.charAt(i) == '.') {
				postfix += "@";
				do {
					postfix += src.charAt(i++);
				} while (i < src.length() && (Character.isDigit(src.charAt(i)) || src.charAt(i) == '.'));
				postfix += "@";
			} else
				switch (src.charAt(i++)) {
					case '(' :
						stk.push("(");
						break;
					case ')' :
						// Each operator popped here gets a trailing '@' so it stays apart from the
						// next token.
						while (stk.peek() != "(") {
							String tmp = stk.pop();
							postfix += tmp;
							if (tmp.length() == 1 && isOperator(tmp.charAt(0)))
								postfix += "@";
						}
						stk.pop();
						postfix += "@";
						break;
					case '+' :
					case '-' :
						while (!stk.empty() && stk.peek() != "(") {
							postfix += stk.pop() + "@";
						}
						stk.push(String.valueOf(new Character(src.charAt(i - 1))));
						break;
					case '*' :
					case '/' :
						while (!stk.empty()
							&& ("*".equals(stk.peek()) || "/".equals(stk.peek()))) {
							postfix += stk.pop() + "@";
						}
						stk.push(String.valueOf(new Character(src.charAt(i - 1))));
						break;
				}
		}
		// Starting the iterator at size walks from the top of the stack down, so leftover
		// operators come out in pop order.
		ListIterator<String> it = stk.listIterator(stk.size());
		while (it.hasPrevious()) {
			postfix += it.previous() + "@";
		}
		postfix = postfix.trim().replaceAll("   +\\. ", ". ");
		return postfix;
	}

}
