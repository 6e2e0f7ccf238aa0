package com.ixrovan.qdy.business.http;

/**
 * Root of every request's params; the fields a request sends are chosen by its helper's setChildParams.
 */
public class BaseParams {
}
