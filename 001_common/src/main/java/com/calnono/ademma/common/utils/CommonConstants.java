package com.calnono.ademma.common.utils;

/***
 * Class that defines constants for all project.
 */
public class CommonConstants {

    /**Awm init exception thrown message*/
    public static final String EXCEPTION_THROWN_MESSAGE="An exception occurred.";
    /**Awm init exception thrown log message*/
    public static final String EXCEPTION_THROWN_LOG="An exception occurred:";
    /**
     * Deprecated in favour of LOG_ERROR_TEMPLATE_TRACKING. This form opens with two bracketed
     * placeholders, so a call needs five arguments in order: the two header values, then error
     * code, error message and error description. With only three arguments the last two
     * placeholders are printed literally as {}, and any extra arguments are dropped.
     */
    @Deprecated
    public static final String LOG_ERROR_TEMPLATE = "[{}][{}] Error code: {}, error message: {}, error description: {}";
    /**
     * Deprecated in favour of LOG_INIT_CONTROLLER_TEMPLATE_TRACKING. It takes four arguments: the
     * two bracketed header values, then the method and the data. The tracking variant drops the
     * two leading slots, so switching templates means also removing the first two arguments.
     */
    @Deprecated
    public static final String LOG_INIT_CONTROLLER_TEMPLATE = "[{}][{}] Init controller method {} with data {}";
    /**
     * Deprecated in favour of LOG_INIT_SERVICE_TEMPLATE_TRACKING. It takes four arguments: two
     * header values, the method and the context. Keep the argument order when migrating, because
     * only the bracket slots disappear.
     */
    @Deprecated
    public static final String LOG_INIT_SERVICE_TEMPLATE = "[{}][{}] Init service method {} with context {}";
    /**
     * Deprecated in favour of LOG_INIT_CLIENT_TEMPLATE_TRACKING. It takes five arguments: two
     * header values, then method, context and data. With a trailing exception argument, slf4j
     * still logs the stack trace, as long as all five placeholders are filled first.
     */
    @Deprecated
    public static final String LOG_INIT_CLIENT_TEMPLATE = "[{}][{}] Init client method {} with context {} and data {}";
    /**
     * Deprecated in favour of LOG_RECEIVED_TEMPLATE_TRACKING. It takes three arguments: two header
     * values and the received payload.
     */
    @Deprecated
    public static final String LOG_RECEIVED_TEMPLATE = "[{}][{}] Received from service: {}";
    /**
     * Deprecated in favour of LOG_RESPONSE_TEMPLATE_TRACKING. It takes three arguments: two header
     * values and the response sent back to the invoker.
     */
    @Deprecated
    public static final String LOG_RESPONSE_TEMPLATE = "[{}][{}] Response to invoker: {}";
    /**
     * Deprecated in favour of LOG_VALIDATION_ERROR_TEMPLATE_TRACKING. It takes three arguments:
     * two header values and the validation detail.
     */
    @Deprecated
    public static final String LOG_VALIDATION_ERROR_TEMPLATE = "[{}][{}] Validation error: {}";
    /**
     * Deprecated in favour of LOG_RESPONSE_CLIENT_TEMPLATE_TRACKING. It takes five arguments: two
     * header values, then method, status code and body.
     */
    @Deprecated
    public static final String LOG_RESPONSE_CLIENT_TEMPLATE = "[{}][{}] Response client method {}: code: {}, body: {}";
    /**
     * Deprecated in favour of LOG_ERROR_FINDER_RESPONSE_INCORRECT_TRACKING. It takes three
     * arguments: two header values and the error code that was looked up.
     */
    @Deprecated
    public static final String LOG_ERROR_FINDER_RESPONSE_INCORRECT = "[{}][{}] Error find result is incorrect or null for error code {}";
    /**
     * Deprecated in favour of LOG_ERROR_FINDER_RESPONSE_ENABLED_TRACKING. It takes three
     * arguments: two header values and the enabled flag.
     */
    @Deprecated
    public static final String LOG_ERROR_FINDER_RESPONSE_ENABLED = "[{}][{}] Response finder enabled: {}";
    /**
     * Deprecated. It has only the two header slots. The tracking variant adds a placeholder for
     * the missing item, so it needs one argument where this form needs two.
     */
    @Deprecated
    public static final String LOG_ERROR_BUSINESS_EXCEPTION_NOT_FOUND = "[{}][{}] Business exception not found";
    /**
     * Deprecated. It has only the two header placeholders. The tracking variant has none, so it is
     * logged with no arguments.
     */
    @Deprecated
    public static final String LOG_ERROR_BUSINESS_EXCEPTION_INCORRECT = "[{}][{}] Business exception requires application and code";
    /**
     * Deprecated. It has only the two header placeholders. The tracking variant has none.
     */
    @Deprecated
    public static final String LOG_ERROR_EXTERNAL_BUSINESS_EXCEPTION_NOT_FOUND = "[{}][{}] External business exception not found";
    /**
     * Deprecated. It has only the two header placeholders. The tracking variant has none.
     */
    @Deprecated
    public static final String LOG_ERROR_EXTERNAL_BUSINESS_EXCEPTION_INCORRECT = "[{}][{}] External business exception requires application, code and origin";
    /**
     * Deprecated. It has only the two header placeholders. The tracking variant has none.
     */
    @Deprecated
    public static final String LOG_ERROR_DETAILED_BUSINESS_EXCEPTION_INCORRECT = "[{}][{}] Detailed business exception requires code";
    /**
     * Deprecated in favour of LOG_LITERAL_FINDER_RESPONSE_INCORRECT_TRACKING. It takes five
     * arguments: two header values, then application, error code and language, in that order.
     */
    @Deprecated
    public static final String LOG_LITERAL_FINDER_RESPONSE_INCORRECT = "[{}][{}] Literal find result is incorrect or null for application {} error code {} and language {}";
    /**
     * Deprecated in favour of LOG_GENERIC_TRACKING. It takes three arguments: two header values
     * and the free text.
     */
    @Deprecated
    public static final String LOG_GENERIC = "[{}][{}] {}";

    /**Application identifier */
    public static final String ADEMMA = "ADEMMA";

    /**Error logging template for less log header*/
    public static final String LOG_ERROR_TEMPLATE_TRACKING = "Error code: {}, error message: {}, error description: {}";
    /**Init controller logging template for less log header*/
    public static final String LOG_INIT_CONTROLLER_TEMPLATE_TRACKING = "Init controller method {} with data {}";
    /**Init service logging template for less log header*/
    public static final String LOG_INIT_SERVICE_TEMPLATE_TRACKING = "Init service method {} with context {}";
    /**Init client logging template for less log header*/
    public static final String LOG_INIT_CLIENT_TEMPLATE_TRACKING = "Init client method {} with context {} and data {}";
    /**Received logging template for less log header*/
    public static final String LOG_RECEIVED_TEMPLATE_TRACKING = "Received from service: {}";
    /**Response logging template for less log header*/
    public static final String LOG_RESPONSE_TEMPLATE_TRACKING = "Response to invoker: {}";
    /**Validation logging template for less log header*/
    public static final String LOG_VALIDATION_ERROR_TEMPLATE_TRACKING = "Validation error: {}";
    /**Response client logging template for less log header*/
    public static final String LOG_RESPONSE_CLIENT_TEMPLATE_TRACKING = "Response client method {}: code: {}, body: {}";
    /**Finder logging template for less log header*/
    public static final String LOG_ERROR_FINDER_RESPONSE_INCORRECT_TRACKING = "Error find result is incorrect or null for error code {}";
    /**Finder logging template for less log header*/
    public static final String LOG_ERROR_FINDER_RESPONSE_ENABLED_TRACKING = "Response finder enabled: {}";
    /**Responses in configuration logging template for less log header*/
    public static final String LOG_ERROR_IN_CONFIGURATION_ENABLED_TRACKING = "Responses in configuration enabled: {}";
    /**Business exception logging template for less log header*/
    public static final String LOG_ERROR_BUSINESS_EXCEPTION_NOT_FOUND_TRACKING = "Business exception not found: {}";
    /**Business exception logging template for less log header*/
    public static final String LOG_ERROR_BUSINESS_EXCEPTION_INCORRECT_TRACKING = "Business exception requires application and code";
    /**External business exception logging template for less log header*/
    public static final String LOG_ERROR_EXTERNAL_BUSINESS_EXCEPTION_NOT_FOUND_TRACKING = "External business exception not found";
    /**External business exception logging template for less log header*/
    public static final String LOG_ERROR_EXTERNAL_BUSINESS_EXCEPTION_INCORRECT_TRACKING = "External business exception requires application, code and origin";
    /**Detailed business exception logging template for less log header*/
    public static final String LOG_ERROR_DETAILED_BUSINESS_EXCEPTION_INCORRECT_TRACKING = "Detailed business exception requires code";
    /**Security exception logging template for less log header*/
    public static final String LOG_ERROR_SECURITY_EXCEPTION_INCORRECT_TRACKING = "Security exception requires code";
    /**Literal finder logging template for less log header*/
    public static final String LOG_LITERAL_FINDER_RESPONSE_INCORRECT_TRACKING = "Literal find result is incorrect or null for application {} error code {} and language {}";
    /**Generic logging template for less log header*/
    public static final String LOG_GENERIC_TRACKING = "{}";

    // --- Header content types

    /**Header content type*/
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**Lower case header content type*/
    public static final String HEADER_CONTENT_TYPE_LC = "content-type";

    /**Accept all*/
    public static final String ACCEPT_ALL = "*/*";

    /**Content type application json*/
    public static final String APPLICATION_JSON = "application/json";

    /**Content type JSON charset*/
    public static final String APPLICATION_JSON_CHARSET_UTF8 = "application/json; charset=UTF-8";

    /**Correlator header name*/
    public static final String CORRELATOR = "correlator";

    //HTTP CODES

    /**HTTP Code for OK*/
    public static final int HTTP_CODE_OK = 200;
    /**HTTP Code for CREATED*/
    public static final int HTTP_CODE_CREATED = 201;
    /**HTTP Code for NO CONTENT*/
    public static final int HTTP_CODE_NO_CONTENT = 204;
    /**HTTP Code for BAD REQUEST*/
    public static final int HTTP_CODE_BAD_REQUEST = 400;
    /**HTTP Code for UNAUTHORIZED*/
    public static final int HTTP_CODE_UNAUTHORIZED = 401;
    /**HTTP Code for FORBIDDEN*/
    public static final int HTTP_CODE_FORBIDDEN = 403;
    /**HTTP Code for NOT FOUND*/
    public static final int HTTP_CODE_NOT_FOUND = 404;
    /**HTTP Code for NOT ACCEPTABLE*/
    public static final int HTTP_CODE_NOT_ACCEPTABLE = 406;
    /**HTTP Code for UNPROCESSABLE ENTITY*/
    public static final int HTTP_CODE_UNPROCESSABLE_ENTITY = 422;
    /**HTTP Code for TOO MANY REQUESTS*/
    public static final int HTTP_CODE_TOO_MANY_REQUESTS = 429;
    /**HTTP Code for INTERNAL SERVER ERROR*/
    public static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
    /**HTTP Code for SERVICE UNAVAILABLE*/
    public static final int HTTP_CODE_SERVICE_UNAVAILABLE = 503;

    // --- Authorization related constants

    /**Clients Authorities claim key*/
    public static final String AUTHORITIES = "authorities";

    /**Header Authorization Token Prefix*/
    public static final String HEADER_TOKEN_PREFIX = "Bearer ";

    /**Header Authorization key*/
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**Header Authorization key lower case*/
    public static final String HEADER_AUTHORIZATION_LC = "authorization";

    /**SEQ Admin Role ID*/
    public static final String SEQ_ROLE_ADMIN = "ADMIN";

    // --- Header keys

    /**Header context*/
    public static final String HEADER_CONTEXT = "X-santander-multiparam-context";
    /**Header accept*/
    public static final String HEADER_ACCEPT = "Accept";
    /**Header X-Santander-Client-Id*/
    public static final String HEADER_X_SANTANDER_CLIENT_ID = "X-Santander-Client-Id";
    /**Header X-B3-ParentSpanId*/
    public static final String HEADER_X_B3_PARENTSPANID = "X-B3-ParentSpanId";
    /**Header X-B3-Sampled*/
    public static final String HEADER_X_B3_SAMPLED = "X-B3-Sampled";
    /**Header X-B3-SpanId*/
    public static final String HEADER_X_B3_SPANID = "X-B3-SpanId";
    /**Header X-B3-TraceId*/
    public static final String HEADER_X_B3_TRACEID = "X-B3-TraceId";
    /**Header X-Ibm-Client-Id*/
    public static final String HEADER_X_IBM_CLIENT_ID = "X-Ibm-Client-Id";
    /**Header Language*/
    public static final String HEADER_LANGUAGE = "Accept-Language";
    /**Header W3C traceparent*/
    public static final String HEADER_X_W3C_TRACEPARENT = "traceparent";
    /**Header W3C tracestate*/
    public static final String HEADER_X_W3C_TRACESTATE = "tracestate";


    /**Header context lower case*/
    public static final String HEADER_CONTEXT_LC = "x-santander-multiparam-context";
    /**Header accept lower case*/
    public static final String HEADER_ACCEPT_LC = "accept";
    /**Header X-Santander-Client-Id lower case*/
    public static final String HEADER_X_SANTANDER_CLIENT_ID_LC = "x-santander-client-id";
    /**Header X-B3-ParentSpanId lower case*/
    public static final String HEADER_X_B3_PARENTSPANID_LC = "x-b3-parentspanid";
    /**Header X-B3-Sampled lower case*/
    public static final String HEADER_X_B3_SAMPLED_LC = "x-b3-sampled";
    /**Header X-B3-SpanId lower case*/
    public static final String HEADER_X_B3_SPANID_LC = "x-b3-spanid";
    /**Header X-B3-TraceId lower case*/
    public static final String HEADER_X_B3_TRACEID_LC = "x-b3-traceid";
    /**Header Language lower case*/
    public static final String HEADER_LANGUAGE_LC = "accept-language";

    // --- Microservice properties inputs

    /**MICROSERVICE_RESPONSE_FINDER_BASE_PATH*/
    public static final String MICROSERVICE_RESPONSE_FINDER_BASE_PATH = "/arch_messages/applications/";
    /**MICROSERVICE_RESPONSE_FINDER_APPLICATION_ID*/
    public static final String MICROSERVICE_RESPONSE_FINDER_APPLICATION_ID = "{application_id}/";
    /**MICROSERVICE_RESPONSE_FINDER_BY_CODE_ENDPOINT*/
    public static final String MICROSERVICE_RESPONSE_FINDER_BY_CODE_ENDPOINT = MICROSERVICE_RESPONSE_FINDER_BASE_PATH + "{application_id}/responses/{response_id}/languages/{language_id}";
    /**MICROSERVICE_RESPONSE_FINDER_BY_NATIVECODE_ENDPOINT*/
    public static final String MICROSERVICE_RESPONSE_FINDER_BY_NATIVECODE_ENDPOINT = MICROSERVICE_RESPONSE_FINDER_BASE_PATH + "{application_id}/origins/{origin_id}/native_errors/{native_error_id}/languages/{language_id}";
    /**MICROSERVICE_RESPONSE_FINDER_APP_PARAMETER_NAME*/
    public static final String MICROSERVICE_RESPONSE_FINDER_APP_PARAMETER_NAME = "application_id";
    /**MICROSERVICE_RESPONSE_FINDER_APP_ADEMMA*/
    public static final String MICROSERVICE_RESPONSE_FINDER_APP_ADEMMA = "ADEMMA";
    /**MICROSERVICE_RESPONSE_FINDER_CODE_PARAMETER_NAME*/
    public static final String MICROSERVICE_RESPONSE_FINDER_CODE_PARAMETER_NAME = "response_id";
    /**MICROSERVICE_RESPONSE_FINDER_NATIVE_CODE_PARAMETER_NAME*/
    public static final String MICROSERVICE_RESPONSE_FINDER_NATIVE_CODE_PARAMETER_NAME = "native_error_id";
    /**MICROSERVICE_RESPONSE_FINDER_LANGUAGE_PARAMETER_NAME*/
    public static final String MICROSERVICE_RESPONSE_FINDER_LANGUAGE_PARAMETER_NAME = "language_id";
    /**MICROSERVICE_RESPONSE_FINDER_ORIGIN_PARAMETER_NAME*/
    public static final String MICROSERVICE_RESPONSE_FINDER_ORIGIN_PARAMETER_NAME = "origin_id";
    /**MICROSERVICE_RESPONSE_FINDER_LANGUAGE_DEFAULT*/
    public static final String MICROSERVICE_RESPONSE_FINDER_LANGUAGE_DEFAULT = "en";
    /**MICROSERVICE_LITERAL_FINDER_BY_CODE_ENDPOINT*/
    public static final String MICROSERVICE_LITERAL_FINDER_BY_CODE_ENDPOINT = "/arch_messages/applications/{application_id}/literals/{literal_id}/languages/{language_id}";
    /**MICROSERVICE_LITERAL_FINDER_APP_PARAMETER_NAME*/
    public static final String MICROSERVICE_LITERAL_FINDER_APP_PARAMETER_NAME = "application_id";
    /**MICROSERVICE_LITERAL_FINDER_CODE_PARAMETER_NAME*/
    public static final String MICROSERVICE_LITERAL_FINDER_CODE_PARAMETER_NAME = "literal_id";
    /**MICROSERVICE_LITERAL_FINDER_LANGUAGE_PARAMETER_NAME*/
    public static final String MICROSERVICE_LITERAL_FINDER_LANGUAGE_PARAMETER_NAME = "language_id";
    /**MICROSERVICE_LITERAL_FINDER_LANGUAGE_DEFAULT*/
    public static final String MICROSERVICE_LITERAL_FINDER_LANGUAGE_DEFAULT = "en";
    /**MICROSERVICE_INTERNAL_CALLER_CACHE_NAME*/
    public static final String MICROSERVICE_INTERNAL_CALLER_CACHE_NAME = "sync_internal_caller_client";

    // --- Awm error catalog

    /**ERROR_CATALOG_CODE_VALIDATION_INPUT_DATA_INCORRECT*/
    public static final String ERROR_CATALOG_CODE_VALIDATION_INPUT_DATA_INCORRECT = "AD_VAL_0001";
    /**ERROR_CATALOG_CODE_VALIDATION_INPUT_DATA_NOT_VALID*/
    public static final String ERROR_CATALOG_CODE_VALIDATION_INPUT_DATA_NOT_VALID = "AD_VAL_0002";
    /** ERROR_CATALOG_CODE_MAPPING_INPUT_DATA*/
    public static final String ERROR_CATALOG_CODE_MAPPING_INPUT_DATA = "AD_MAP_0001";
    /**ERROR_CATALOG_CODE_PERSISTENCE_ENTITY_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_PERSISTENCE_ENTITY_NOT_FOUND = "AD_JPA_0001";
    /**ERROR_CATALOG_CODE_PERSISTENCE_ENTITY_ALREADY_EXISTS*/
    public static final String ERROR_CATALOG_CODE_PERSISTENCE_ENTITY_ALREADY_EXISTS = "AD_JPA_0002";
    /**ERROR_CATALOG_CODE_SECURITY_TOKEN_EXPIRED*/
    public static final String ERROR_CATALOG_CODE_SECURITY_TOKEN_EXPIRED = "AD_SEC_0001";
    /**ERROR_CATALOG_CODE_SECURITY_ACCESS_UNAUTHORIZED*/
    public static final String ERROR_CATALOG_CODE_SECURITY_ACCESS_UNAUTHORIZED = "AD_SEC_0002";
    /**ERROR_CATALOG_CODE_SECURITY_TOKEN_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_SECURITY_TOKEN_NOT_FOUND = "AD_SEC_0003";
    /**ERROR_CATALOG_CODE_SECURITY_TOKEN_HAS_PROBLEMS*/
    public static final String ERROR_CATALOG_CODE_SECURITY_TOKEN_HAS_PROBLEMS = "AD_SEC_0004";
    /**ERROR_CATALOG_CODE_SECURITY_INVALID_CLIENT_ID*/
    public static final String ERROR_CATALOG_CODE_SECURITY_INVALID_CLIENT_ID = "AD_SEC_0005";
    /**ERROR_CATALOG_CODE_RESILIENCE_RATE_LIMITER*/
    public static final String ERROR_CATALOG_CODE_RESILIENCE_RATE_LIMITER = "AD_RES_0001";
    /**ERROR_CATALOG_CODE_RESILIENCE_RETRY*/
    public static final String ERROR_CATALOG_CODE_RESILIENCE_RETRY = "AD_RES_0002";
    /**ERROR_CATALOG_CODE_RESILIENCE_CIRCUIT_BREAKER*/
    public static final String ERROR_CATALOG_CODE_RESILIENCE_CIRCUIT_BREAKER = "AD_RES_0003";
    /**ERROR_CATALOG_CODE_GENERIC*/
    public static final String ERROR_CATALOG_CODE_GENERIC = "AD_GEN_0001";
    /**ERROR_CATALOG_CODE_HEADER_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_HEADER_NOT_FOUND = "AD_GEN_0002";
    /**ERROR_CATALOG_CODE_BACKEND_UNEXPECTED_ERROR*/
    public static final String ERROR_CATALOG_CODE_BACKEND_UNEXPECTED_ERROR = "AD_GEN_0003";
    /**ERROR_CATALOG_CODE_MANDATORY_FIELD_NOT_FOUND_IN_BODY*/
    public static final String ERROR_CATALOG_CODE_MANDATORY_FIELD_NOT_FOUND_IN_BODY = "AD_GEN_0004";
    /**ERROR_CATALOG_CODE_INCORRECT_VALUE_FOUND_IN_BODY*/
    public static final String ERROR_CATALOG_CODE_INCORRECT_VALUE_FOUND_IN_BODY = "AD_GEN_0005";
    /**ERROR_CATALOG_CODE_INCORRECT_EMAIL_FORMAT_IN_BODY*/
    public static final String ERROR_CATALOG_CODE_INCORRECT_EMAIL_FORMAT_IN_BODY = "AD_GEN_0006";
    /**ERROR_CATALOG_CODE_MAXIMUM_LENGTH_EXCEEDED*/
    public static final String ERROR_CATALOG_CODE_MAXIMUM_LENGTH_EXCEEDED = "AD_GEN_0007";
    /**ERROR_CATALOG_CODE_MAXIMUM_VALUE_EXCEEDED*/
    public static final String ERROR_CATALOG_CODE_MAXIMUM_VALUE_EXCEEDED = "AD_GEN_0008";
    /**ERROR_CATALOG_CODE_MANDATORY_PATH_PARAM_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_MANDATORY_PATH_PARAM_NOT_FOUND = "AD_GEN_0009";
    /**ERROR_CATALOG_CODE_MANDATORY_QUERY_PARAM_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_MANDATORY_QUERY_PARAM_NOT_FOUND = "AD_GEN_0010";
    /**ERROR_CATALOG_CODE_MANDATORY_BODY_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_MANDATORY_BODY_NOT_FOUND = "AD_GEN_0011";
    /**ERROR_CATALOG_CODE_HEADER_INCORRECT_VALUE*/
    public static final String ERROR_CATALOG_CODE_HEADER_INCORRECT_VALUE = "AD_GEN_0012";
    /**ERROR_CATALOG_CODE_SYNC_ORCHESTRATOR_MS_NOT_FOUND*/
    public static final String ERROR_CATALOG_CODE_SYNC_ORCHESTRATOR_MS_NOT_FOUND = "AD_ORC_0001";
    /**ERROR_CATALOG_CODE_ERROR_DEFAULT*/
    public static final String ERROR_CATALOG_CODE_ERROR_DEFAULT = "AD_GEN_0000";
    /**ERROR_CATALOG_CODE_MESSAGE_DELIVERY_ERROR*/
    public static final String ERROR_CATALOG_CODE_MESSAGE_DELIVERY_ERROR = "AD_MES_0001";

    /**ERROR_DEFAULT_HTTP_CODE*/
    public static final int ERROR_DEFAULT_HTTP_CODE = 516;
    /**ERROR_DEFAULT_LEVEL*/
    public static final String ERROR_DEFAULT_LEVEL = "ERROR";
    /**ERROR_DEFAULT_MESSAGE*/
    public static final String ERROR_DEFAULT_MESSAGE = "Generic error";
    /**ERROR_DEFAULT_DESCRIPTION*/
    public static final String ERROR_DEFAULT_DESCRIPTION = "An error occurred and there is not details about it";
    /**ERROR WHILE SENDING MESSAGE*/
    public static final String ERROR_WHILE_SENDING_MESSAGE = "Error while sending message";
    /**FAILED MESSAGE NOT AVAILABLE*/
    public static final String FAILED_MESSAGE_NOT_AVAILABLE = "Failed message not available";

    // --- Generic

    /**Character Semicolon*/
    public static final String SEMICOLON = ";";

    /**Character Comma*/
    public static final String COMMA = ",";

    /**DATE FORMAT*/
    public static final String DATE_FORMAT_YYYYMMDD = "yyyy-MM-dd";

    /**TIMESTAMP FORMAT*/
    public static final String TIMESTAMP_FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd'T'HH:mm:ss";

    // --- Rest services matchers and words

    /**ACTUATOR_MATCHER*/
    public static final String ACTUATOR_MATCHER = "/actuator/**";
    /**SWAGGER_MATCHER*/
    public static final String SWAGGER_MATCHER = "/**/*swagger*/**";
    /**APIDOCS_MATCHER*/
    public static final String APIDOCS_MATCHER = "/**/*api-docs*/**";
    /**SPRINGFOX_MATCHER*/
    public static final String SPRINGFOX_MATCHER = "/**/*springfox*/**";

    /**ACTUATOR_WORD*/
    public static final String ACTUATOR_WORD = "actuator";
    /**SWAGGER_WORD*/
    public static final String SWAGGER_WORD = "swagger";
    /**APIDOCS_WORD*/
    public static final String APIDOCS_WORD = "api-docs";
    /**SPRINGFOX_WORD*/
    public static final String SPRINGFOX_WORD = "springfox";
    /**FAVICON_WORD*/
    public static final String FAVICON_WORD = "favicon";
    /**ROOT_WORD*/
    public static final String ROOT_WORD = "/";
    /**CSRF_WORD*/
    public static final String CSRF_WORD = "csrf";

    /**CONSTRAINT_VALIDATION_EMAIL*/
    public static final String CONSTRAINT_VALIDATION_EMAIL = "Email";
    /**CONSTRAINT_VALIDATION_NOT_NULL*/
    public static final String CONSTRAINT_VALIDATION_NOT_NULL = "NotNull";
    /**CONSTRAINT_VALIDATION_NOT_EMPTY*/
    public static final String CONSTRAINT_VALIDATION_NOT_EMPTY = "NotEmpty";
    /**CONSTRAINT_VALIDATION_PATTERN*/
    public static final String CONSTRAINT_VALIDATION_PATTERN = "Pattern";
    /**CONSTRAINT_VALIDATION_MAX*/
    public static final String CONSTRAINT_VALIDATION_MAX = "Max";
    /**CONSTRAINT_VALIDATION_MIN*/
    public static final String CONSTRAINT_VALIDATION_MIN = "Min";
    /**CONSTRAINT_VALIDATION_SIZE*/
    public static final String CONSTRAINT_VALIDATION_SIZE = "Size";
    /**CONSTRAINT_VALIDATION_NOT_BLANK*/
    public static final String CONSTRAINT_VALIDATION_NOT_BLANK = "NotBlank";

    /**SEQ token error management url*/
    public static final String API_GET_TOKEN_ERROR_MANAGEMENT_URL = "api-get-token-error-management";
    /**Error management api infraestructure IBM code*/
    public static final String ERROR_MANAGEMENT_API_INFRAESTRUCTURE_IBM_CODE = "IBM";

    /* DATADOG CONSTANTS*/

    /**DATADOG_MONITORING_ENABLED*/
    public static final String DATADOG_MONITORING_ENABLED = "DATADOG_MONITORING_ENABLED";
    /**DATADOG_MONITORING_API_CODE*/
    public static final String DATADOG_MONITORING_API_CODE = "DATADOG_MONITORING_API_CODE";
    /**DATADOG_MONITORING_INIT_TIMESTAMP*/
    public static final String DATADOG_MONITORING_INIT_TIMESTAMP = "DATADOG_MONITORING_INIT_TIMESTAMP";
    /**DATADOG_MONITORING_EXECUTION_TIME_GROUP_LIST*/
    public static final String DATADOG_MONITORING_EXECUTION_TIME_GROUP_LIST = "DATADOG_MONITORING_EXECUTION_TIME_GROUP_LIST";
    /**DATADOG_MONITORING_SERVICE_CALL_ENABLED*/
    public static final String DATADOG_MONITORING_SERVICE_CALL_ENABLED = "DATADOG_MONITORING_SERVICE_CALL_ENABLED";
    /**DATADOG_MONITORING_SERVICE_CALL_ID*/
    public static final String DATADOG_MONITORING_SERVICE_CALL_ID = "DATADOG_MONITORING_SERVICE_CALL_ID";
    /**DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP*/
    public static final String DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP = "DATADOG_MONITORING_SERVICE_CALL_INIT_TIMESTAMP";
    /**DATADOG_MONITORING_SERVICE_CALL_EXECUTION_TIME_GROUP_LIST*/
    public static final String DATADOG_MONITORING_SERVICE_CALL_EXECUTION_TIME_GROUP_LIST = "DATADOG_MONITORING_SERVICE_CALL_EXECUTION_TIME_GROUP_LIST";
    /**DATADOG_MAX_LENGTH_FOR_ERROR_DESCRIPTION*/
    public static final int DATADOG_MAX_LENGTH_FOR_ERROR_DESCRIPTION = 1000;
    /**DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME*/
    public static final String DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME = "DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME";
    /**DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST*/
    public static final String DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST = "DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME_GROUP_LIST";
    /**HEADER_DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME*/
    public static final String HEADER_DATADOG_MONITORING_EXTERNAL_EXECUTION_TIME = "x-datadog-monitoring-external-execution-time";
    /**HEADER_DATADOG_MONITORING_API_CODE*/
    public static final String HEADER_DATADOG_MONITORING_API_CODE = "x-datadog-monitoring-api-code";


    /**
     * Private constructor to prevent instantiation.
     */
    private CommonConstants() {
    }

}
