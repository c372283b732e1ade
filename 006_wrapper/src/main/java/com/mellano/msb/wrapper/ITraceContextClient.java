package com.mellano.msb.wrapper;

import java.util.LinkedList;
import java.util.List;

public interface ITraceContextClient {
	/**
	 * Returns the trace context of the caller.
	 */
	TraceContext get();

	/**
	 * Replaces the trace context of the caller.
	 */
	void update(TraceContext traceContext);

	class TraceContext {
		private List<ContextParameter> parameter = new LinkedList<>();

		public List<ContextParameter> getParameter() {
			return parameter;
		}

		public void setParameter(List<ContextParameter> parameter) {
			this.parameter = parameter == null ? new LinkedList<>() : parameter;
		}
	}

	/**
	 * A parameter of the trace context.
	 */
	class ContextParameter extends ISessionContext.ContextObject {
	}
}
