/*
 * Empty concrete subclass, so every member comes from the library base class.
 */
package com.obrania.anmencun.service;

import com.example.threelibrary.service_download.BaseDownloadAriaService;

public class DownloadAriaService extends BaseDownloadAriaService {
}
