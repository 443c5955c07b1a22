package com.lornelia.cloud.net.response;

/**
 * The site's answer to connection requests, whose status tells the caller what to do next (123
 * confirm, 101 queue, ...).
 */
public class ApiResult<T> extends ApiResponse<T> {
}
