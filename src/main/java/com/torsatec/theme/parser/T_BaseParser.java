/*
 * Contract for turning a server response string into a model bean, reporting failures as network
 * or parse errors.
 */
package com.torsatec.theme.parser;

import com.torsatec.theme.model.T_BeanInterface;
import com.torsatec.theme.network.error.T_MoXiuParseException;
import com.torsatec.theme.network.error.T_MoxiuError;

public interface T_BaseParser<T extends T_BeanInterface> {

	public T getHomeDownLoadUrl(String str) throws T_MoxiuError, T_MoXiuParseException;
}
