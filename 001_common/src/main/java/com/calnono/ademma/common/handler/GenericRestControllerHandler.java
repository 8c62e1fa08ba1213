/*
 * Turns exceptions raised while handling web requests into JSON error responses of type
 * ListRestError. Each @ExceptionHandler method covers one family of exceptions, and the handler
 * for Exception is a catch-all that Spring uses only when no more specific handler matches. Most
 * handlers choose an error code, either fixed or taken from the exception. They ask
 * RestControllerAdviceUtils.findRestError to look up the configured message for that code through
 * the injected collaborators, and build a local error when the lookup returns null. Every path
 * except the media-type handler ends in manageReturnResponseEntity, which sets the status, logs
 * Datadog monitoring data and adds headers. The trackingFilterConfig flag is read on each request:
 * when it is disabled, trace and span ids from the request go into the error builders and X-B3
 * headers are added.
 */
package com.calnono.ademma.common.handler;

import com.calnono.ademma.common.config.RestControllerAdviceConfig;
import com.calnono.ademma.common.config.TrackingFilterConfig;
import com.calnono.ademma.common.config.UtilsConfig;
import com.calnono.ademma.common.exception.AdemmaMessageDeliveryException;
import com.calnono.ademma.common.exception.BadRequestException;
import com.calnono.ademma.common.exception.BusinessException;
import com.calnono.ademma.common.exception.CircuitBreakerException;
import com.calnono.ademma.common.exception.DetailedBusinessException;
import com.calnono.ademma.common.exception.ExternalBusinessException;
import com.calnono.ademma.common.exception.ListBusinessException;
import com.calnono.ademma.common.exception.MappingException;
import com.calnono.ademma.common.exception.OrchestratorMsNotFoundException;
import com.calnono.ademma.common.exception.RetryException;
import com.calnono.ademma.common.model.dto.error.LevelEnum;
import com.calnono.ademma.common.model.dto.error.ListRestError;
import com.calnono.ademma.common.model.dto.error.ListRestErrorWithInternalCode;
import com.calnono.ademma.common.model.dto.error.RestErrorWithInternalCode;
import com.calnono.ademma.common.model.dto.monitoring.DatadogMonitoringArguments;
import com.calnono.ademma.common.utils.CommonConstants;
import com.calnono.ademma.common.utils.error.ErrorUtilsWithInternalCode;
import com.calnono.ademma.common.utils.handler.RestControllerAdviceUtils;
import com.calnono.ademma.common.utils.httpclient.HttpClientUtils;
import com.calnono.ademma.common.utils.logging.LoggingUtils;
import com.calnono.ademma.msfinder.service.MicroserviceFinder;
import com.calnono.ademma.sync_internal_caller.client.SyncInternalCallerClient;

import io.github.resilience4j.ratelimiter.RequestNotPermitted;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.ResponseEntity.BodyBuilder;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.WebRequest;

/**
 * Generic ControllerAdvice
 *
 */
public class GenericRestControllerHandler {

	/**
	 * Besides ordinary logging, this logger is passed to LoggingUtils for the Datadog monitoring
	 * entries.
	 */
	private static final Logger log = LoggerFactory.getLogger(GenericRestControllerHandler.class);

	/**
	 * The five injected collaborators are passed unchanged to every findRestError lookup in this
	 * class. The setters near the end let them be wired without field injection.
	 */
	@Autowired
	private MicroserviceFinder internalMsFinder;

	@Autowired
	private SyncInternalCallerClient internalCaller;

	@Autowired
	private RestControllerAdviceConfig restControllerAdviceConfig;

	/**
	 * Its isEnabled flag decides, throughout the class, whether trace and span ids are read from
	 * the request and whether X-B3 headers are added to the response.
	 */
	@Autowired
	private TrackingFilterConfig trackingFilterConfig;

	@Autowired
	private UtilsConfig utilsConfig;

	/**
	 * Uses the status reason phrase as the fallback message; for example, HttpStatus.BAD_REQUEST
	 * gives "Bad Request".
	 */
	public ResponseEntity<ListRestError> commonExceptionManagement(Exception exc, WebRequest request, String code,
			HttpStatus httpStatus) {
		return commonExceptionManagement(exc, request, code, httpStatus, httpStatus.getReasonPhrase());
	}

	/**
	 * Shared path for handlers with a fixed code: looks up the configured error for code under
	 * application ADEMMA in the request's language. It builds the list from that error or, when
	 * the lookup returns null, from code, httpStatus.value() and message, then hands it to
	 * manageReturnResponseEntity. httpStatus and message matter only in the fallback, because a
	 * found error carries its own code and text.
	 */
	public ResponseEntity<ListRestError> commonExceptionManagement(Exception exc, WebRequest request, String code,
			HttpStatus httpStatus, String message) {
		//Check existence of error code in AD
		RestErrorWithInternalCode restErrorWIC = RestControllerAdviceUtils.findRestError(
				utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig,
				internalCaller, request, "/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}",
				"ADEMMA", code, RestControllerAdviceUtils.getLanguageForErrorMessage(request));

		ListRestErrorWithInternalCode listRestErrorWIC = null;
		//If the AD is not defined, it creates an error without CodAplicacion
		if (restErrorWIC != null) {
			// With tracking enabled the builders get no ids. Otherwise the trace and span ids are
			// read from the request and passed first.
			if (trackingFilterConfig.isEnabled()) {
				listRestErrorWIC = ErrorUtilsWithInternalCode.buildError(exc, restErrorWIC);
			} else {
				listRestErrorWIC = ErrorUtilsWithInternalCode.buildError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), exc, restErrorWIC);
			}
		} else {
			// Fallback example: badRequestExceptionManagement with no configured AD_VAL_0001 gives
			// code AD_VAL_0001, status value 400 and message "Bad Request".
			if (trackingFilterConfig.isEnabled()) {
				listRestErrorWIC = ErrorUtilsWithInternalCode.buildError(code, httpStatus.value(), message, exc);
			} else {
				listRestErrorWIC = ErrorUtilsWithInternalCode.buildError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), code, httpStatus.value(), message, exc);
			}
		}
		return manageReturnResponseEntity(request, listRestErrorWIC);
	}

	/**
	 * Precondition: result holds at least one error, and the first error's code is a numeric
	 * string, because Integer.parseInt throws NumberFormatException otherwise. For example, code
	 * "404" gives status 404. Only the first error decides the status and the monitoring log, even
	 * when the list holds several.
	 */
	public ResponseEntity<ListRestError> manageReturnResponseEntity(WebRequest request, ListRestErrorWithInternalCode result) {
		RestErrorWithInternalCode restError = result.getErrors().get(0);
		int returnCode = Integer.parseInt(restError.getCode());

		// The internal-code flag from restControllerAdviceConfig is passed to the conversion that
		// builds the response body. The monitoring log below still reads the unconverted result.
		ListRestError listRestError = result.listRestErrorWithInternalCodeToListRestError(
				restControllerAdviceConfig.isInternalCodeInResponse());
		LoggingUtils.logDatadogMonitoring(log, request, extractDatadogMonitoringArguments(result));

		BodyBuilder bb = ResponseEntity.status(returnCode);
		// When this request-scoped attribute is set, its value is echoed as a response header
		// through String.valueOf; otherwise no header is added.
		if (request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", RequestAttributes.SCOPE_REQUEST) != null) {
			bb.header("x-datadog-monitoring-external-execution-time", String.valueOf(request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", RequestAttributes.SCOPE_REQUEST)));
		}
		// When tracking is disabled, X-B3 headers built from the request are added next to the
		// body.
		if (trackingFilterConfig.isEnabled()) {
			return bb.body(listRestError);
		} else {
			return bb.headers(HttpClientUtils.generateXB3Headers(request)).body(listRestError);
		}
	}

	/**
	 * Copies the first error's code, internal code, message and description into the monitoring
	 * arguments. The method is protected, so a subclass may override what gets reported.
	 */
	protected DatadogMonitoringArguments extractDatadogMonitoringArguments(ListRestErrorWithInternalCode listRestErrorWithInternalCode) {
		RestErrorWithInternalCode restErrorWIC = listRestErrorWithInternalCode.getErrors().get(0);
		DatadogMonitoringArguments datadogMonitoringArguments = new DatadogMonitoringArguments();
		datadogMonitoringArguments.setResponseCode(restErrorWIC.getCode());
		datadogMonitoringArguments.setInternalErrorCode(restErrorWIC.getInternalCode());
		datadogMonitoringArguments.setErrorMessage(restErrorWIC.getMessage());
		datadogMonitoringArguments.setErrorDescription(restErrorWIC.getDescription());
		return datadogMonitoringArguments;
	}

	/**
	 * A BadRequestException and an unreadable request body both map to AD_VAL_0001 with status
	 * 400.
	 */
	@ExceptionHandler({ BadRequestException.class, HttpMessageNotReadableException.class })
	public ResponseEntity<ListRestError> badRequestExceptionManagement(Exception exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_VAL_0001", HttpStatus.BAD_REQUEST);
	}

	@ExceptionHandler(CredentialsExpiredException.class)
	public ResponseEntity<ListRestError> credentialsExpiredExceptionManagement(CredentialsExpiredException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_SEC_0001", HttpStatus.UNAUTHORIZED);
	}

	@ExceptionHandler(AccessDeniedException.class)
	public ResponseEntity<ListRestError> accessDeniedExceptionManagement(AccessDeniedException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_SEC_0002", HttpStatus.FORBIDDEN);
	}

	@ExceptionHandler(EntityNotFoundException.class)
	public ResponseEntity<ListRestError> entityNotFoundExceptionManagement(EntityNotFoundException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_JPA_0001", HttpStatus.NOT_FOUND);
	}

	@ExceptionHandler(EntityExistsException.class)
	public ResponseEntity<ListRestError> entityExistsExceptionManagement(EntityExistsException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_JPA_0002", HttpStatus.BAD_REQUEST);
	}

	/**
	 * Rate-limiter rejections from resilience4j map to status 429.
	 */
	@ExceptionHandler(RequestNotPermitted.class)
	public ResponseEntity<ListRestError> requestNotPermittedExceptionManagement(RequestNotPermitted exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_RES_0001", HttpStatus.TOO_MANY_REQUESTS);
	}

	@ExceptionHandler(MappingException.class)
	public ResponseEntity<ListRestError> mappingExceptionManagement(MappingException exc, WebRequest request) {
		// The handlers from here on pass an explicit message, which is used only when the code has
		// no configured error.
		return commonExceptionManagement(exc, request, "AD_MAP_0001", HttpStatus.BAD_REQUEST,
				"Exception occurred during mapping transformation.");
	}

	@ExceptionHandler(RetryException.class)
	public ResponseEntity<ListRestError> retryExceptionManagement(RetryException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_RES_0002", HttpStatus.SERVICE_UNAVAILABLE,
				"Number of attempts exceeded.");
	}

	@ExceptionHandler(CircuitBreakerException.class)
	public ResponseEntity<ListRestError> circuitBreakerExceptionManagement(CircuitBreakerException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_RES_0003", HttpStatus.SERVICE_UNAVAILABLE,
				"Unstable backend connection.");
	}

	@ExceptionHandler(OrchestratorMsNotFoundException.class)
	public ResponseEntity<ListRestError> orchestratorExceptionExceptionManagement(OrchestratorMsNotFoundException exc, WebRequest request) {
		return commonExceptionManagement(exc, request, "AD_ORC_0001", HttpStatus.INTERNAL_SERVER_ERROR,
				"Microservice address not found.");
	}

	/**
	 * Logs the failed message, or a fixed placeholder when the exception carries none, before
	 * building the response.
	 */
	@ExceptionHandler(AdemmaMessageDeliveryException.class)
	public ResponseEntity<ListRestError> ademmaMessageDeliveryExceptionManagement(AdemmaMessageDeliveryException exc, WebRequest request) {
		String failedMessageString = Objects.requireNonNullElse(exc.getFailedMessage(), "Failed message not available");
		log.error("Error while sending message: " + failedMessageString, exc);

		// This lookup only supplies a description. commonExceptionManagement below looks up
		// AD_MES_0001 again to build the body.
		RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(
				utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig,
				internalCaller, request, "/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}",
				"ADEMMA", "AD_MES_0001",
				RestControllerAdviceUtils.getLanguageForErrorMessage(request));

		String errorDescription = error != null ? error.getDescription() : "";
		// firstNonEmpty skips null and empty values. With no configured error and an exception
		// message of "timeout", description becomes "timeout". If both are empty, the fixed text
		// is used.
		String description = StringUtils.firstNonEmpty(errorDescription,
				exc.getMessage(), "Error while sending message");
		// The new exception carries the chosen description and the original failed message into
		// the error builder. The description is also the fallback message when AD_MES_0001 is not
		// configured.
		AdemmaMessageDeliveryException newExc = new AdemmaMessageDeliveryException(description, exc.getFailedMessage());

		return commonExceptionManagement(newExc, request, "AD_MES_0001",
				HttpStatus.INTERNAL_SERVER_ERROR, description);
	}

	/**
	 * Builds one list of validation errors from all binding-result errors rather than going
	 * through commonExceptionManagement.
	 */
	@ExceptionHandler(MethodArgumentNotValidException.class)
	public ResponseEntity<ListRestError> methodArgumentNotValidExceptionExceptionManagement(
			MethodArgumentNotValidException exc, WebRequest request) {
		RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(utilsConfig, restControllerAdviceConfig,
				internalMsFinder, trackingFilterConfig, internalCaller, request,
				"/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}",
				"ADEMMA",
				"AD_VAL_0002",
				RestControllerAdviceUtils.getLanguageForErrorMessage(request));

		ListRestErrorWithInternalCode result = new ListRestErrorWithInternalCode();
		if (error != null) {
			if (trackingFilterConfig.isEnabled()) {
				// The configured error's code is parsed to int, so it must be numeric. Its
				// internal code, message and level are passed along with all binding errors.
				result.setErrors(ErrorUtilsWithInternalCode
					.buildListErrorValidation(error.getInternalCode(), Integer.parseInt(error.getCode()), error.getMessage(), error.getLevel(),
						exc.getBindingResult().getAllErrors())
					.getErrors());
			} else {
				result.setErrors(ErrorUtilsWithInternalCode
					.buildListErrorValidation(RestControllerAdviceUtils.getTraceIdFromRequest(request),
							RestControllerAdviceUtils.getSpanIdFromRequest(request),
							error.getInternalCode(), Integer.parseInt(error.getCode()),
							error.getMessage(), error.getLevel(),
						exc.getBindingResult().getAllErrors())
					.getErrors());
			}
		} else {
			// The fallback uses AD_VAL_0002, 400, "Bad Request" and level ERROR with the same
			// binding errors.
			if (trackingFilterConfig.isEnabled()) {
				result.setErrors(ErrorUtilsWithInternalCode
					.buildListErrorValidation(
						"AD_VAL_0002",
						HttpStatus.BAD_REQUEST.value(),
						HttpStatus.BAD_REQUEST.getReasonPhrase(),
						LevelEnum.ERROR,
						exc.getBindingResult().getAllErrors())
					.getErrors());
			} else {
				result.setErrors(ErrorUtilsWithInternalCode
					.buildListErrorValidation(RestControllerAdviceUtils.getTraceIdFromRequest(request),
							RestControllerAdviceUtils.getSpanIdFromRequest(request),
							"AD_VAL_0002",
							HttpStatus.BAD_REQUEST.value(),
							HttpStatus.BAD_REQUEST.getReasonPhrase(),
							LevelEnum.ERROR,
						exc.getBindingResult().getAllErrors())
					.getErrors());
			}
		}

		return manageReturnResponseEntity(request, result);
	}

	/**
	 * Catch-all: Spring picks the handler for the closest matching exception type, so this method
	 * runs only for exceptions that no other handler here covers. It looks up AD_GEN_0001.
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<ListRestError> exceptionManagement(Exception exc, WebRequest request) {
		RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(
				utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig, internalCaller,
				request, "/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}",
				"ADEMMA",
				"AD_GEN_0001",
				RestControllerAdviceUtils.getLanguageForErrorMessage(request));
		ListRestErrorWithInternalCode result = null;
		if (error != null) {
			if (trackingFilterConfig.isEnabled()) {
				result = ErrorUtilsWithInternalCode.buildGenericError(exc, error);
			} else {
				result = ErrorUtilsWithInternalCode.buildGenericError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), exc, error);
			}
		} else {
			// Without a configured AD_GEN_0001, the generic error is built from the exception
			// alone.
			if (trackingFilterConfig.isEnabled()) {
				result = ErrorUtilsWithInternalCode.buildGenericError(exc);
			} else {
				result = ErrorUtilsWithInternalCode.buildGenericError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), exc);
			}
		}
		return manageReturnResponseEntity(request, result);
	}

	/**
	 * The exception itself names the application and code to look up, and its own language takes
	 * precedence over the request's.
	 */
	@ExceptionHandler(BusinessException.class)
	public ResponseEntity<ListRestError> businessExceptionManagement(BusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result = null;

		// Both application and code must be non-empty. Otherwise no lookup is made and a default
		// error describing the missing data is returned.
		if (!StringUtils.isEmpty(exc.getApplication()) && !StringUtils.isEmpty(exc.getCode())) {
			RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(
					utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig, internalCaller,
					request, "/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}", exc.getApplication(),
					exc.getCode(),
					exc.getLanguage() != null ? exc.getLanguage()
							: RestControllerAdviceUtils.getLanguageForErrorMessage(request));
			if (error != null) {
				result = businessExceptionManagementErrorFound(exc, request, error);
			} else {
				result = businessExceptionManagementErrorNotFound(exc, request);
			}
		} else {
			result = businessExceptionManagementIncorrectData(exc, request);
		}

		return manageReturnResponseEntity(request, result);
	}

	/**
	 * With tracking disabled, the message has [{}][{}] slots, and the trace and span ids are
	 * passed after it, followed by the exception.
	 */
	private ListRestErrorWithInternalCode businessExceptionManagementIncorrectData(BusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildDefaultError(
				"Business exception requires application and code", exc);
		} else {
			result = ErrorUtilsWithInternalCode.buildDefaultError(
				"[{}][{}] Business exception requires application and code",
					RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request),
					exc);
		}
		return result;
	}

	/**
	 * Used when application and code were both given but the lookup returned null.
	 */
	private ListRestErrorWithInternalCode businessExceptionManagementErrorNotFound(BusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildDefaultError("Business exception not found: {}", exc);
		} else {
			result = ErrorUtilsWithInternalCode.buildDefaultError("[{}][{}] Business exception not found",
					RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request), exc);
		}
		return result;
	}

	/**
	 * Changes the error object returned by the lookup: placeholders in its message and description
	 * are filled from the exception's two parameter maps before the list is built.
	 */
	private ListRestErrorWithInternalCode businessExceptionManagementErrorFound(BusinessException exc,
			WebRequest request, RestErrorWithInternalCode error) {
		// if parameterized, replace {} with parameter value
		error.setMessage(replaceParametersInLiteral(exc.getMessageLiteralParameters(), error.getMessage()));
		error.setDescription(replaceParametersInLiteral(exc.getDescriptionLiteralParameters(), error.getDescription()));

		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildError(error);
		} else {
			result = ErrorUtilsWithInternalCode.buildError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request), error);
		}
		return result;
	}

	/**
	 * Overload called by the ListBusinessException handler. It folds each exception, in list
	 * order, into result through addErrorToList or addDefaultErrorToList, following the
	 * single-exception rules. It never passes trace or span ids and never reads the tracking flag.
	 * The response status comes from the first entry, so list must not be empty.
	 */
	public ResponseEntity<ListRestError> listBusinessExceptionManagement(List<BusinessException> list,
			WebRequest request) {
		BusinessException exc;
		ListRestErrorWithInternalCode result = new ListRestErrorWithInternalCode();
		Iterator<BusinessException> ite = list.iterator();
		while (ite.hasNext()) {
			exc = ite.next();
			// if application or code are empty, add a default error
			if (!StringUtils.isEmpty(exc.getApplication()) && !StringUtils.isEmpty(exc.getCode())) {
				// Each element gets its own lookup, with the element's language preferred over the
				// request's.
				RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(
						utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig,
						internalCaller, request, "/arch_messages/applications/{application_id}/responses/{response_id}/languages/{language_id}",
						exc.getApplication(),
						exc.getCode(),
						exc.getLanguage() != null ? exc.getLanguage()
								: RestControllerAdviceUtils.getLanguageForErrorMessage(request));
				if (error != null) {
					// if parameterized, replace {} with parameter value
					error.setMessage(replaceParametersInLiteral(exc.getMessageLiteralParameters(), error.getMessage()));
					error.setDescription(replaceParametersInLiteral(exc.getDescriptionLiteralParameters(), error.getDescription()));
					// Placeholders are filled as in businessExceptionManagementErrorFound, and the
					// filled error is then added to the accumulated result.
					result = ErrorUtilsWithInternalCode.addErrorToList(error, result);
				} else {
					result = ErrorUtilsWithInternalCode.addDefaultErrorToList("Business exception not found: {}",
						exc,
							result);
				}
			} else {
				// An element missing application or code adds a default entry, and the loop
				// continues, so one bad element does not stop the rest.
				result = ErrorUtilsWithInternalCode.addDefaultErrorToList(
					"Business exception requires application and code", exc, result);
			}
		}
		return manageReturnResponseEntity(request, result);
	}

	@ExceptionHandler(ListBusinessException.class)
	public ResponseEntity<ListRestError> listBusinessExceptionManagement(ListBusinessException list,
			WebRequest request) {
		// A null exception, a null list and an empty list are all answered without any lookup,
		// using code AD_GEN_0000 and CommonConstants.ERROR_DEFAULT_HTTP_CODE. This guard also
		// keeps the list overload from receiving an empty list.
		if (list != null && list.getList() != null && list.getList().size() > 0) {
			return listBusinessExceptionManagement(list.getList(), request);
		} else {
			log.error("ListBusinessException contains an empty list of BusinessException");
			ListRestErrorWithInternalCode result = ErrorUtilsWithInternalCode.buildError("AD_GEN_0000",
				CommonConstants.ERROR_DEFAULT_HTTP_CODE, "Generic error",
				"An error occurred and there is not details about it");
			return manageReturnResponseEntity(request, result);
		}
	}

	/**
	 * Replaces each {key} in literal with that key's value; for example, "Card {id} blocked" with
	 * {id=42} becomes "Card 42 blocked". A null or empty map, or an empty literal, returns literal
	 * unchanged. Keys without a matching placeholder change nothing. Values must be non-null,
	 * because String.replace throws NullPointerException on a null replacement.
	 */
	private String replaceParametersInLiteral(Map<String, String> literalParameters, String literal) {
		String key;
		String value;
		if (literalParameters != null && !literalParameters.isEmpty() && !StringUtils.isEmpty(literal)) {
			Iterator<String> ite = literalParameters.keySet().iterator();
			while (ite.hasNext()) {
				key = ite.next();
				value = literalParameters.get(key);
				// Keys are applied one at a time in the map's iteration order, so whether a value
				// that itself contains another {key} is replaced depends on that order.
				literal = literal.replace("{" + key + "}", value);
			}
		}
		return literal;
	}

	/**
	 * Requires application, code and origin. It looks up a native error under the origin-specific
	 * template, passing origin after the language.
	 */
	@ExceptionHandler(ExternalBusinessException.class)
	public ResponseEntity<ListRestError> externalBusinessExceptionManagement(ExternalBusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result = null;
		if (!StringUtils.isEmpty(exc.getApplication()) && !StringUtils.isEmpty(exc.getCode()) && !StringUtils.isEmpty(exc.getOrigin())) {
			RestErrorWithInternalCode error = RestControllerAdviceUtils.findRestError(
					utilsConfig, restControllerAdviceConfig, internalMsFinder, trackingFilterConfig, internalCaller,
					request, "/arch_messages/applications/{application_id}/origins/{origin_id}/native_errors/{native_error_id}/languages/{language_id}",
					exc.getApplication(),
					exc.getCode(),
					exc.getLanguage() != null ? exc.getLanguage()
							: RestControllerAdviceUtils.getLanguageForErrorMessage(request),
					exc.getOrigin());
			if (error != null) {
				result = externalBusinessExceptionManagementErrorFound(exc, request, error);
			} else {
				result = externalBusinessExceptionManagementErrorNotFound(exc, request);
			}
		} else {
			result = externalBusinessExceptionManagementIncorrectData(exc, request);
		}

		return manageReturnResponseEntity(request, result);

	}

	private ListRestErrorWithInternalCode externalBusinessExceptionManagementIncorrectData(ExternalBusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildDefaultError(
				"External business exception requires application, code and origin", exc);
		} else {
			result = ErrorUtilsWithInternalCode.buildDefaultError(
				"[{}][{}] External business exception requires application, code and origin",
					RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request),
					exc);
		}
		return result;
	}

	/**
	 * Used when application, code and origin were all given but the lookup returned null.
	 */
	private ListRestErrorWithInternalCode externalBusinessExceptionManagementErrorNotFound(ExternalBusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildDefaultError("External business exception not found", exc);
		} else {
			result = ErrorUtilsWithInternalCode.buildDefaultError("[{}][{}] External business exception not found",
					RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request), exc);
		}
		return result;
	}

	/**
	 * Fills placeholders the same way as for business exceptions, then builds the list with or
	 * without request ids depending on the tracking flag.
	 */
	private ListRestErrorWithInternalCode externalBusinessExceptionManagementErrorFound(ExternalBusinessException exc, WebRequest request, RestErrorWithInternalCode error) {
		// if parameterized, replace {} with parameter value
		error.setMessage(replaceParametersInLiteral(exc.getMessageLiteralParameters(), error.getMessage()));
		error.setDescription(replaceParametersInLiteral(exc.getDescriptionLiteralParameters(), error.getDescription()));
		ListRestErrorWithInternalCode result;
		if (trackingFilterConfig.isEnabled()) {
			result = ErrorUtilsWithInternalCode.buildError(error);
		} else {
			result = ErrorUtilsWithInternalCode.buildError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
					RestControllerAdviceUtils.getSpanIdFromRequest(request), error);
		}
		return result;
	}

	/**
	 * No lookup is made, because the exception already carries internal code, status code, level,
	 * message and description. A code such as 409 becomes the response status; a zero or negative
	 * code produces a default error instead.
	 */
	@ExceptionHandler(DetailedBusinessException.class)
	public ResponseEntity<ListRestError> detailedBusinessExceptionManagement(DetailedBusinessException exc, WebRequest request) {
		ListRestErrorWithInternalCode result = null;
		if (exc.getCode() > 0) {
			if (trackingFilterConfig.isEnabled()) {
				result = ErrorUtilsWithInternalCode.buildError(exc.getInternalCode(),
					exc.getCode(), exc.getLevel(), exc.getMessage(), exc.getDescription());
			} else {
				result = ErrorUtilsWithInternalCode.buildError(RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), exc.getInternalCode(),
					exc.getCode(), exc.getLevel(), exc.getMessage(), exc.getDescription());
			}
		} else {
			if (trackingFilterConfig.isEnabled()) {
				result = ErrorUtilsWithInternalCode.buildDefaultError(
					"Detailed business exception requires code", exc);
			} else {
				result = ErrorUtilsWithInternalCode.buildDefaultError(
					"[{}][{}] Detailed business exception requires code",
						RestControllerAdviceUtils.getTraceIdFromRequest(request),
						RestControllerAdviceUtils.getSpanIdFromRequest(request), exc);
			}
		}
		return manageReturnResponseEntity(request, result);
	}

	/**
	 * Bypasses manageReturnResponseEntity: it responds with 406, no body, an "error" header naming
	 * the acceptable type and no X-B3 headers. It still logs monitoring data with that status and
	 * text.
	 */
	@ExceptionHandler({HttpMediaTypeNotAcceptableException.class})
	public ResponseEntity httpMediaTypeNotAcceptableExceptionManagement(HttpMediaTypeNotAcceptableException exc, WebRequest request) {
		// The exception's toString fills the {} slot, and passing exc again as the last argument
		// makes SLF4J log its stack trace.
		log.error("Accept header parameter does not contain correct value {}", exc.toString(), exc);
		HttpStatus notAcceptableHttpStatus = HttpStatus.NOT_ACCEPTABLE;
		String errorHeader = "Acceptable MIME type: application/json";
		DatadogMonitoringArguments datadogMonitoringArguments = new DatadogMonitoringArguments();
		datadogMonitoringArguments.setResponseCode(String.valueOf(notAcceptableHttpStatus.value()));
		datadogMonitoringArguments.setErrorMessage(errorHeader);
		LoggingUtils.logDatadogMonitoring(log, request, datadogMonitoringArguments);
		BodyBuilder bb = ResponseEntity.status(notAcceptableHttpStatus);
		if (request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", RequestAttributes.SCOPE_REQUEST) != null) {
			bb.header("x-datadog-monitoring-external-execution-time", String.valueOf(request.getAttribute("DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME", RequestAttributes.SCOPE_REQUEST)));
		}
		return bb.header("error", errorHeader).build();
	}

	//**************************************************************************
	// Getters and Setters
	//**************************************************************************
	public void setInternalMsFinder(MicroserviceFinder internalMsFinder) {
		this.internalMsFinder = internalMsFinder;
	}

	public void setInternalCaller(SyncInternalCallerClient internalCaller) {
		this.internalCaller = internalCaller;
	}

	public void setRestControllerAdviceConfig(RestControllerAdviceConfig restControllerAdviceConfig) {
		this.restControllerAdviceConfig = restControllerAdviceConfig;
	}

	public void setTrackingFilterConfig(TrackingFilterConfig trackingFilterConfig) {
		this.trackingFilterConfig = trackingFilterConfig;
	}

	public void setUtilsConfig(UtilsConfig utilsConfig) {
		this.utilsConfig = utilsConfig;
	}

	public MicroserviceFinder getInternalMsFinder() {
		return internalMsFinder;
	}

	public SyncInternalCallerClient getInternalCaller() {
		return internalCaller;
	}

	public RestControllerAdviceConfig getRestControllerAdviceConfig() {
		return restControllerAdviceConfig;
	}

	public TrackingFilterConfig getTrackingFilterConfig() {
		return trackingFilterConfig;
	}

	public UtilsConfig getUtilsConfig() {
		return utilsConfig;
	}

}
