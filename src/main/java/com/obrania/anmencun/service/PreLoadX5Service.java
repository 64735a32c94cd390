/*
 * Empty concrete subclass, so every member comes from the library base class.
 */
package com.obrania.anmencun.service;

import com.example.threelibrary.service.BasePreLoadX5Service;

public class PreLoadX5Service extends BasePreLoadX5Service {

}
