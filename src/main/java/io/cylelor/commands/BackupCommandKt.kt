package io.cylelor.commands
