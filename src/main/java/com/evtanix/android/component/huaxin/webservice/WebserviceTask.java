/*
 * Runs a single SOAP 1.1 call off the UI thread with ksoap2. doInBackground builds the request
 * from parameters, sends it with the action namespace plus method name, and keeps the answer only
 * if it is a SoapObject. onPostExecute then reports to the IHandleData parent. Callers must fill
 * parameters and extra before execute, since both are read while the task runs.
 */
package com.evtanix.android.component.huaxin.webservice;

import android.os.AsyncTask;

import com.evtanix.optimize.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One SOAP call in the background: the parameters (in the order put) become the operation's child
 * elements, LbParameter and QueryOption values nested elements, lists repeated elements. The answer's
 * return element is handed to the parent's handleData on the UI thread, and is also the task's result.
 */
public class WebserviceTask extends AsyncTask<Integer, Void, SoapObject> {

	/**
	 * A LinkedHashMap keeps insertion order, which becomes the order of the request's child
	 * elements.
	 */
	public final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
	public Object extra;

	private final IHandleData parent;
	private final int requestCode;
	private final String url;
	private final String namespace;
	private final String methodName;
	/**
	 * Set in doInBackground when the call throws, and read in onPostExecute to add the
	 * handleFailure call.
	 */
	private boolean failed;

	public WebserviceTask(IHandleData parent, int requestCode, String url, String namespace, String methodName) {
		this.parent = parent;
		this.requestCode = requestCode;
		this.url = url;
		this.namespace = namespace;
		this.methodName = methodName;
	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		SoapObject request = new SoapObject(namespace, methodName);
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			request.addProperty(e.getKey(), toSoap(e.getValue()));
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		try {
			// The SOAP action is the namespace and method name joined with no separator.
			new HttpTransportSE(url).call(namespace + methodName, envelope);
			Object response = envelope.getResponse();
			// An answer that is not an object, such as a plain value, gives null without marking
			// the call as failed.
			return response instanceof SoapObject ? (SoapObject) response : null;
		} catch (Exception e) {
			Logger.warn("WebserviceTask", methodName + " failed: " + e);
			failed = true;
			return null;
		}
	}

	private Object toSoap(Object value) {
		if (value instanceof LbParameter) {
			LbParameter p = (LbParameter) value;
			return new SoapObject(namespace, "LbParameter").addProperty("name", p.getName()).addProperty("value", p.getValue());
		}
		if (value instanceof QueryOption) {
			QueryOption o = (QueryOption) value;
			return new SoapObject(namespace, "QueryOption").addProperty("batchNo", o.batchNo).addProperty("batchSize", o.batchSize)
					.addProperty("orderBy", o.orderBy).addProperty("queryCount", o.queryCount).addProperty("queryId", o.queryId);
		}
		if (value instanceof List) {
			List<Object> items = new ArrayList<Object>();
			for (Object item : (List<?>) value) {
				// Each element is converted in turn, so a list of LbParameter values becomes a
				// list of LbParameter elements.
				items.add(toSoap(item));
			}
			return items;
		}
		// All other values, strings and numbers included, are added as they are.
		return value;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (parent == null) {
			return;
		}
		if (failed) {
			parent.handleFailure();
		}
		parent.handleData(result, requestCode, extra);
	}
}
