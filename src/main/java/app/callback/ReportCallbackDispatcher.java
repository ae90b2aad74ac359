/*
 * Routes a finished Graph API response to one of five handlers chosen by an integer, with the
 * stored object as the handler's first argument and the response as its second.
 */
package app.callback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class ReportCallbackDispatcher implements GraphRequest.Callback {
	public final Object target;
	/**
	 * Values 0 to 3 each select a branch; anything else reaches ErrorReportHandler, which expects
	 * target to be an ArrayList.
	 */
	public final int kind;

	public ReportCallbackDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCompleted(GraphResponse graphResponse) {
		switch (kind) {
			case 0 -> GraphRequest.a((GraphRequest.Callback) target, graphResponse);
			case 1 -> GraphRequest.Companion.c((GraphRequest.GraphJSONArrayCallback) target, graphResponse);
			case 2 -> GraphRequest.Companion.b((GraphRequest.GraphJSONObjectCallback) target, graphResponse);
			case 3 -> ExceptionAnalyzer.a((InstrumentData) target, graphResponse);
			default -> ErrorReportHandler.a((ArrayList) target, graphResponse);
		}
	}
}
