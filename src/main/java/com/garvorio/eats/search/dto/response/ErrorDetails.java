package com.garvorio.eats.search.dto.response;

/**
 * The error details of an eats search reply: the same as the local search's.
 */
public class ErrorDetails extends com.garvorio.directory.search.dto.response.ErrorDetails {
}
