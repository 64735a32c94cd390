/*
 * Empty concrete subclass, so every member comes from the library base class.
 */
package com.obrania.anmencun.service;

import com.example.threelibrary.service.BaseMusicService;

public class MusicService extends BaseMusicService {}
